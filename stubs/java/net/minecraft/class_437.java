package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Minecraft 1.20.1 stand-in: Screen (class_437): title, size, buttons, init and close. */
public abstract class class_437 {

    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width, height */
    public int field_22789, field_22790;
    /** The drawable children; Fabric's Screens.getButtons hands this list out. */
    public final List<class_339> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height), run by setScreen */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = new class_327();
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    /** init */
    protected void method_25426() {
    }

    /** clearAndInit */
    protected void method_41843() {
        buttons.clear();
        method_25426();
    }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T child) {
        buttons.add(child);
        return child;
    }

    /** render: the buttons draw themselves in the game; here the host lists them. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** renderBackground */
    public void method_25420(class_332 context) {
    }

    /** close, also what Esc runs */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }
}

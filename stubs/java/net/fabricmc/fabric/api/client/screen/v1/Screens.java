package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

/** Fabric API replacement: a screen's button list; what is added to it is on the screen. */
public final class Screens {

    public static List<class_339> getButtons(class_437 screen) {
        return screen.buttons;
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Minecraft 1.20.1 stand-in: DrawContext (class_332), a plain renderer that keeps the text drawn. */
public class class_332 {

    public final List<String> drawn = new ArrayList<>();

    /** drawCenteredTextWithShadow(TextRenderer, Text, ...) */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(text.getString());
    }

    /** drawCenteredTextWithShadow(TextRenderer, String, ...) */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        drawn.add(text);
    }

    /** fill: no pixels here. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }
}

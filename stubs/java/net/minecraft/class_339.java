/*
 * Widget position, size and message are set once in the constructor and cannot change, unlike
 * Minecraft's ClickableWidget, which has setters for them.
 */
package net.minecraft;

/** Minecraft 1.20.1 stand-in: ClickableWidget (class_339): place, size and message. */
public abstract class class_339 {

    private final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return width;
    }

    /** getHeight */
    public int method_25364() {
        return height;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }
}

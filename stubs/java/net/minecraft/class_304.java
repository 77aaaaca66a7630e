package net.minecraft;

/** Minecraft 1.20.1 stand-in: KeyBinding (class_304); the host presses it by its key code. */
public class class_304 {

    public final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    /** The host's part: the bound key went down once. */
    public void press() {
        timesPressed++;
    }

    /** wasPressed: true once for each press not yet handled. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}

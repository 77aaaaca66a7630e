package net.minecraft;

/** Minecraft 1.20.1 stand-in: Text (class_2561), plain literal text only. */
public interface class_2561 {

    String getString();

    /** Text.literal */
    static class_2561 method_43470(String string) {
        return () -> string;
    }
}

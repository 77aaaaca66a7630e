package net.minecraft;

/** Minecraft 1.20.1 stand-in: InputUtil (class_3675), only its key type. */
public final class class_3675 {

    /** InputUtil.Type; field_1668 is KEYSYM. */
    public enum class_307 { field_1668 }
}

package net.minecraft;

/** Minecraft 1.20.1 stand-in: ClientPlayerEntity (class_746), present while in a world. */
public class class_746 {
}

package net.minecraft;

/** Minecraft 1.20.1 stand-in: TextRenderer (class_327); the DrawContext stand-in needs no font. */
public class class_327 {
}

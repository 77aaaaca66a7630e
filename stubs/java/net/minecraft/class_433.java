package net.minecraft;

/** Minecraft 1.20.1 stand-in: GameMenuScreen (class_433), the pause menu, with no buttons of its own. */
public class class_433 extends class_437 {

    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
    }
}

package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/** Minecraft 1.20.1 stand-in: MinecraftClient (class_310): the player, the open screen, setScreen. */
public class class_310 {

    /** player; null while not in a world */
    public class_746 field_1724;
    /** currentScreen; null while in the game */
    public class_437 field_1755;

    /** The scaled window size the host lays screens out in. */
    public int width = 427, height = 240;

    /** setScreen: opens the screen, runs its init, then Fabric's AFTER_INIT. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
        }
    }
}

/*
 * Loads saved voice settings at client startup, points the self-hear monitor at the stored
 * speaker, and adds two ways to open VoiceScreen. A registered key binding is polled at the end of
 * every client tick, and a button is appended to any screen of type class_433 once that screen has
 * initialized.
 */
package com.elvobex;

import com.elvobex.audio.SelfHearMonitor;
import com.elvobex.gui.VoiceScreen;
import com.elvobex.state.VoiceState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_433;

/** Client entrypoint: keybind (default R) + a button on the pause menu. */
public final class ElvoBexClient implements ClientModInitializer {

    private static class_304 openKey;

    @Override
    public void onInitializeClient() {
        // State is loaded first so that the speaker passed to the monitor on the next line comes
        // from the loaded settings.
        VoiceState.INSTANCE.load();
        SelfHearMonitor.INSTANCE.setDevice(VoiceState.INSTANCE.getSpeaker());

        openKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.elvobex.open", class_3675.class_307.field_1668, 82,
                "key.categories.elvobex"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // This loops while method_1436 returns true, so several presses within one tick are
            // each handled, but a screen opens only while client.field_1724 is non-null.
            while (openKey.method_1436()) {
                if (client.field_1724 != null) {
                    client.method_1507(new VoiceScreen(client.field_1755));
                }
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_433) {
                // The click handler captures screen, so VoiceScreen receives the screen the button
                // was added to, whereas the key path passes client.field_1755 instead.
                class_4185 b = class_4185.method_46430(class_2561.method_43470("Voice Changer"),
                                btn -> client.method_1507(new VoiceScreen(screen)))
                        .method_46434(4, scaledHeight - 24, 120, 20).method_46431();
                Screens.getButtons(screen).add(b);
            }
        });
    }
}

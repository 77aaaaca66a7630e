package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Fabric API replacement: AFTER_INIT, fired by setScreen once the screen's init has run. */
public final class ScreenEvents {

    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, w, h) ->
            listeners.forEach(l -> l.afterInit(client, screen, w, h)));

    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }
}

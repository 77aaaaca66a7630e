package de.maxhenkel.voicechat.api.events;

import java.util.function.Consumer;

/** Simple Voice Chat API replacement: where a plugin registers its event handlers. */
public interface EventRegistration {

    <T> void registerEvent(Class<T> eventClass, Consumer<T> onEvent);
}

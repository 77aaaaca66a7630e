package de.maxhenkel.voicechat.api.events;

/** Simple Voice Chat API replacement: one outgoing mic frame, which a handler may replace. */
public interface ClientSoundEvent {

    short[] getRawAudio();

    void setRawAudio(short[] rawAudio);
}

/*
 * Hooks into Simple Voice Chat's client sound event and rewrites each outgoing raw frame in place.
 * When VoiceState is active and its effective spec changes audio, the frame runs through the pitch
 * shifter and then the effect chain. Its peak is then published as the mic level, and a copy
 * either feeds the self-hear monitor or the monitor is stopped. The plugin instance holds a single
 * shifter and a single chain, so their delay lines and phases carry over from one frame to the
 * next.
 */
package com.elvobex;

import com.elvobex.audio.DelayPitchShifter;
import com.elvobex.audio.EffectChain;
import com.elvobex.audio.SelfHearMonitor;
import com.elvobex.state.VoiceState;
import com.elvobex.voice.VoiceSpec;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;

/** Registers with Simple Voice Chat and intercepts outgoing mic frames. */
public final class VoiceChangerPlugin implements VoicechatPlugin {

    public static final String ID = "elvobex";

    /**
     * The window is 2048 samples; the shifter raises any value below 256 to 256.
     */
    private final DelayPitchShifter shifter = new DelayPitchShifter(2048);
    private final EffectChain effects = new EffectChain();

    @Override
    public String getPluginId() {
        return ID;
    }

    @Override
    public void initialize(VoicechatApi api) {
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(ClientSoundEvent.class, this::onClientSound);
    }

    private void onClientSound(ClientSoundEvent event) {
        try {
            VoiceState state = VoiceState.INSTANCE;
            short[] raw = event.getRawAudio();
            if (raw == null || raw.length == 0) return;

            // Transform while the changer is active.
            if (state.isActive()) {
                VoiceSpec spec = state.effectiveSpec();
                if (spec.changesAudio()) {
                    shifter.process(raw, spec.pitch);
                    effects.process(raw, spec);
                    event.setRawAudio(raw);
                }
            }

            // Mic level (post-effect).
            int peak = 0;
            for (short s : raw) {
                // The absolute value is taken as an int, so -32768 becomes 32768 without
                // overflowing a short, and dividing by 32768 maps the peak into 0..1.
                int a = s < 0 ? -s : s;
                if (a > peak) peak = a;
            }
            state.setMicLevel(peak / 32768f);

            // Monitor so we can hear ourselves.
            if (state.isSelfHear()) {
                SelfHearMonitor.INSTANCE.start();
                // A clone is queued because raw is the array owned by the event, and the monitor
                // must not share it.
                SelfHearMonitor.INSTANCE.feed(raw.clone());
            } else {
                SelfHearMonitor.INSTANCE.stop();
            }
        } catch (Throwable ignored) {
            // Never let an audio error propagate into the voice engine.
        }
    }
}

/*
 * Sends mic samples through the plugin via the Example host and checks the frames that go out.
 * Frames are changed only while the changer is active with a changing preset, and the mic level
 * equals the last frame's peak. Self-hear writes to the speaker until it is turned off, and it
 * recovers after a device that failed to open. BusySpeaker supplies that failing device as a mixer
 * provider.
 */
package com.elvobex;

import static com.elvobex.audio.AudioRulesTest.tone;
import static org.junit.jupiter.api.Assertions.*;

import com.elvobex.audio.AudioRulesTest;
import com.elvobex.audio.PreviewSynth;
import com.elvobex.audio.SelfHearMonitor;
import com.elvobex.state.VoiceState;
import com.elvobex.voice.VoicePreset;

import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

import example.Example;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: outgoing mic frames through the plugin as Simple Voice Chat hands them on. */
public class VoiceChangerPluginTest {

    static Example host;
    /**
     * The shared singleton carries over between tests, so each test sets every flag it relies on.
     */
    final VoiceState state = VoiceState.INSTANCE;

    @BeforeAll
    static void start() throws Exception {
        host = new Example();
    }

    @Test
    void framesChangeOnlyWhileActiveWithAChangingPreset() {
        // 9600 samples at 220 Hz with amplitude 8000, which is ten 960-sample frames.
        short[] voice = tone(220, 9600, 8000);
        state.setSelfHear(false);
        state.setActive(false);
        state.setPreset(VoicePreset.ROBOT);
        assertArrayEquals(voice, host.talk(voice));
        state.setActive(true);
        state.setPreset(VoicePreset.NORMAL);
        assertArrayEquals(voice, host.talk(voice));
        state.setPreset(VoicePreset.ROBOT);
        short[] sent = host.talk(voice);
        short[] expected = voice.clone();
        // The expected result comes from processing the whole buffer at once, so equality shows
        // that frame-by-frame processing gives the same samples.
        PreviewSynth.applySpec(expected, VoicePreset.ROBOT.getSpec(), 2048);
        assertArrayEquals(expected, sent);
        // The last frame covers samples 8640 to 9600, and its peak is scaled by 32768 to give a
        // level between 0 and 1.
        assertEquals(AudioRulesTest.peak(sent, sent.length - 960, sent.length) / 32768f, state.getMicLevel(), "the level is the last frame's peak after effects");
    }

    @Test
    void selfHearPlaysOutgoingFramesUntilTurnedOff() throws Exception {
        state.setActive(false);
        state.setSelfHear(true);
        Path speaker = Path.of("speaker.raw");
        long before = speaker.toFile().length();
        host.talk(tone(220, 48000, 8000));
        // 1920 bytes is one 960-sample frame of 16-bit audio, out of the 50 frames sent here.
        assertTrue(AudioRulesTest.awaitSize(speaker, before + 1920) > before);
        state.setSelfHear(false);
        // One silent frame lets the plugin see the flag change before the monitor is checked.
        host.talk(new short[960]);
        assertFalse(SelfHearMonitor.INSTANCE.isRunning());
    }

    @Test
    void selfHearStartsAgainAfterTheSpeakerFailedToOpen() throws Exception {
        state.setActive(false);
        state.setSelfHear(true);
        SelfHearMonitor.INSTANCE.setDevice("Busy speaker");
        host.talk(new short[960]);
        // Waits up to 40 x 50 ms = 2 s for the monitor to stop after the failed open.
        for (int i = 0; i < 40 && SelfHearMonitor.INSTANCE.isRunning(); i++) Thread.sleep(50);
        SelfHearMonitor.INSTANCE.setDevice("Default");
        Path speaker = Path.of("speaker.raw");
        long before = speaker.toFile().length();
        host.talk(new short[48000]);
        assertTrue(AudioRulesTest.awaitSize(speaker, before + 1920) > before);
    }

    /** A speaker whose line is always busy, listed in META-INF/services. */
    public static class BusySpeaker extends MixerProvider {
        /**
         * An anonymous subclass is needed because Mixer.Info's constructor is protected.
         */
        static final Mixer.Info INFO = new Mixer.Info("Busy speaker", "", "", "") {};

        public Mixer.Info[] getMixerInfo() {
            return new Mixer.Info[] {INFO};
        }

        public Mixer getMixer(Mixer.Info info) {
            if (info != INFO) throw new IllegalArgumentException();
            // Every call on this line throws. open declares LineUnavailableException and gets it
            // as is, while Proxy wraps the exception in UndeclaredThrowableException for methods
            // that do not declare it.
            Object line = Proxy.newProxyInstance(null, new Class<?>[] {SourceDataLine.class}, (p, m, a) -> {
                throw new LineUnavailableException("busy");
            });
            return (Mixer) Proxy.newProxyInstance(null, new Class<?>[] {Mixer.class},
                    (p, m, a) -> m.getName().equals("getLine") ? line : m.getName().startsWith("is") ? false : null);
        }
    }
}

package com.elvobex;

import static com.elvobex.audio.AudioRulesTest.tone;
import static org.junit.jupiter.api.Assertions.*;

import com.elvobex.audio.AudioRulesTest;
import com.elvobex.audio.PreviewSynth;
import com.elvobex.audio.SelfHearMonitor;
import com.elvobex.state.VoiceState;
import com.elvobex.voice.VoicePreset;

import java.nio.file.Path;

import example.Example;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: outgoing mic frames through the plugin as Simple Voice Chat hands them on. */
class VoiceChangerPluginTest {

    static Example host;
    final VoiceState state = VoiceState.INSTANCE;

    @BeforeAll
    static void start() throws Exception {
        host = new Example();
    }

    @Test
    void framesChangeOnlyWhileActiveWithAChangingPreset() {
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
        PreviewSynth.applySpec(expected, VoicePreset.ROBOT.getSpec(), 2048);
        assertArrayEquals(expected, sent);
        assertEquals(AudioRulesTest.peak(sent, sent.length - 960, sent.length) / 32768f, state.getMicLevel(), "the level is the last frame's peak after effects");
    }

    @Test
    void selfHearPlaysOutgoingFramesUntilTurnedOff() throws Exception {
        state.setActive(false);
        state.setSelfHear(true);
        Path speaker = Path.of("speaker.raw");
        long before = speaker.toFile().length();
        host.talk(tone(220, 48000, 8000));
        assertTrue(AudioRulesTest.awaitSize(speaker, before + 1920) > before);
        state.setSelfHear(false);
        host.talk(new short[960]);
        assertFalse(SelfHearMonitor.INSTANCE.isRunning());
    }
}

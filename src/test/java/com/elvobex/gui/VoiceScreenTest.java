/*
 * Opens the screen with the key before each test, then clicks its buttons through the Example
 * host. It checks that the preset and toggles reach the state, the labels and the saved file; that
 * the speaker button cycles through the offered devices back to Default; and that Preview writes
 * the robot-changed sample to the speaker file.
 */
package com.elvobex.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.elvobex.audio.AudioRulesTest;
import com.elvobex.audio.PreviewSynth;
import com.elvobex.state.VoiceState;
import com.elvobex.voice.VoicePreset;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import example.Example;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 4: the Voice Changer screen, opened by R as the mod opens it. */
class VoiceScreenTest {

    static Example host;
    final VoiceState state = VoiceState.INSTANCE;

    @BeforeAll
    static void start() throws Exception {
        host = new Example();
    }

    @BeforeEach
    void open() throws Exception {
        // If the screen is still open from an earlier test, the key is ignored and that screen is
        // reused.
        host.run("key");
    }

    @Test
    void presetAndTogglesChangeTheStateAndAreSaved() {
        // The toggles flip, so their starting values are kept to compute the expected results.
        boolean active = state.isActive();
        boolean selfHear = state.isSelfHear();
        host.click("Robot");
        host.click("Changer");
        host.click("Hear myself");
        List<Object> chosen = List.of(VoicePreset.ROBOT, !active, !selfHear);
        assertEquals(chosen, List.of(state.getPreset(), state.isActive(), state.isSelfHear()));
        assertTrue(host.screen().contains("Robot: Classic ring-mod robot."));
        assertTrue(host.screen().contains("[Changer: " + (active ? "OFF" : "ON") + "]"));
        // Resetting the preset in memory before load proves that the clicks wrote it to the file.
        state.setPreset(VoicePreset.NORMAL);
        state.load();
        assertEquals(chosen, List.of(state.getPreset(), state.isActive(), state.isSelfHear()));
    }

    @Test
    void speakerStepsThroughTheOfferedDevicesBackToDefault() {
        // Starting from Default makes two presses a full loop through the one offered device.
        state.setSpeaker("Default");
        host.click("Speaker");
        assertEquals(" [default]", state.getSpeaker(), "the one device here: the speaker stand-in");
        host.click("Speaker");
        assertEquals("Default", state.getSpeaker());
        assertTrue(host.screen().contains("[Speaker: Default]"));
    }

    @Test
    void previewPlaysTheChangedSampleOnTheSpeaker() throws Exception {
        host.click("Robot");
        Path speaker = Path.of("speaker.raw");
        long before = speaker.toFile().length();
        host.click("Preview");
        // 76800 bytes is the 38400-sample preview at two bytes per sample.
        assertEquals(before + 76800, AudioRulesTest.awaitSize(speaker, before + 76800));
        short[] played = new short[38400];
        ByteBuffer.wrap(Files.readAllBytes(speaker), (int) before, 76800).slice()
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(played);
        short[] expected = PreviewSynth.generate();
        // The played sample must differ from the plain one before it is compared with the robot
        // version.
        assertFalse(Arrays.equals(expected, played));
        PreviewSynth.applySpec(expected, VoicePreset.ROBOT.getSpec(), 2048);
        assertArrayEquals(expected, played);
    }
}

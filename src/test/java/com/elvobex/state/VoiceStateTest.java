/*
 * Writes non-default settings, overwrites them in memory and loads them back to check that each
 * value returns. Deleting the file before a load must reset all four settings to their defaults.
 */
package com.elvobex.state;

import static org.junit.jupiter.api.Assertions.*;

import com.elvobex.voice.VoicePreset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 7: the settings are written on change and read back at the next start. */
class VoiceStateTest {

    final VoiceState state = VoiceState.INSTANCE;

    @Test
    void savedSettingsComeBackOnLoad() {
        // Each value differs from its default, so load must restore every one of them.
        state.setPreset(VoicePreset.GHOST);
        state.setActive(true);
        state.setSelfHear(true);
        state.setSpeaker(" [default]");
        state.save();
        // Only the file can now bring back the saved values.
        state.setPreset(VoicePreset.NORMAL);
        state.setActive(false);
        state.setSelfHear(false);
        state.setSpeaker("Default");
        state.load();
        assertEquals(List.of(VoicePreset.GHOST, true, true, " [default]"),
                List.of(state.getPreset(), state.isActive(), state.isSelfHear(), state.getSpeaker()));
        // assertSame shows that effectiveSpec hands back the preset's own spec object.
        assertSame(VoicePreset.GHOST.getSpec(), state.effectiveSpec());
    }

    @Test
    void missingFileMeansTheDefaults() throws Exception {
        state.setPreset(VoicePreset.ROBOT);
        state.setActive(true);
        state.setSelfHear(true);
        state.setSpeaker("Other");
        // With the file gone, load finds nothing and every field falls back.
        Files.deleteIfExists(Path.of("config", "elvobex.properties"));
        state.load();
        assertEquals(List.of(VoicePreset.NORMAL, false, false, "Default"),
                List.of(state.getPreset(), state.isActive(), state.isSelfHear(), state.getSpeaker()));
    }
}

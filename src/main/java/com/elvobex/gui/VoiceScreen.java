/*
 * Builds the voice changer screen from the shared VoiceState: a grid of preset buttons, then
 * toggle, speaker, Preview and Done buttons, each with a label read from the state when the screen
 * is built. Buttons that alter settings run through change(), which applies the edit, saves the
 * file and rebuilds the screen so the labels stay current. Preview runs the sample through the
 * chosen preset and plays it on a background thread, using a line obtained from SelfHearMonitor.
 * Each frame draws the title, the preset's description and a meter fed by the mic level that the
 * audio path writes.
 */
package com.elvobex.gui;

import com.elvobex.audio.PreviewSynth;
import com.elvobex.audio.SelfHearMonitor;
import com.elvobex.state.VoiceState;
import com.elvobex.voice.VoicePreset;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** The Voice Changer screen: preset, changer and self-hear toggles, speaker, preview, mic level. */
public final class VoiceScreen extends class_437 {

    /**
     * The screen shown again when this one closes; null when opened from the key, which leaves no
     * screen open.
     */
    private final class_437 parent;

    public VoiceScreen(class_437 parent) {
        super(class_2561.method_43470("Voice Changer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        VoiceState state = VoiceState.INSTANCE;
        // 154 is half of 308, the width of three 100 px buttons with two 4 px gaps, so the grid is
        // centred on the window.
        int left = field_22789 / 2 - 154;
        VoicePreset[] presets = VoicePreset.values();
        // The column is i % 3 and the row is i / 3; for example, i = 4 gives x = left + 104 and y
        // = 28 + 22 = 50.
        for (int i = 0; i < presets.length; i++) {
            VoicePreset preset = presets[i];
            // Three columns of 100 px buttons, 4 px apart; four rows.
            button(preset.getDisplayName(), left + i % 3 * 104, 28 + i / 3 * 22,
                    change(() -> state.setPreset(preset)));
        }
        // The toggle row sits at y 134, below the description text drawn at y 120.
        button("Changer: " + onOff(state.isActive()), left, 134,
                change(() -> state.setActive(!state.isActive())));
        button("Hear myself: " + onOff(state.isSelfHear()), left + 104, 134,
                change(() -> state.setSelfHear(!state.isSelfHear())));
        button("Speaker: " + state.getSpeaker(), left + 208, 134, change(() -> {
            // The device list is built again on each press, so devices that appeared after the
            // screen opened are included.
            List<String> speakers = speakers();
            // A speaker no longer offered counts as the last, so the next is "Default".
            String next = speakers.get((speakers.indexOf(state.getSpeaker()) + 1) % speakers.size());
            state.setSpeaker(next);
            // The state and the monitor are both given the new name, and change() saves it once
            // this block has run.
            SelfHearMonitor.INSTANCE.setDevice(next);
            // A running monitor reopens its line on the new speaker.
            if (SelfHearMonitor.INSTANCE.isRunning()) {
                SelfHearMonitor.INSTANCE.stop();
                SelfHearMonitor.INSTANCE.start();
            }
        }));
        // Preview is not wrapped in change(): it alters no setting, so nothing is saved or
        // rebuilt.
        button("Preview", left, 158, this::preview);
        button("Done", left + 208, 158, this::method_25419);
    }

    private void button(String label, int x, int y, Runnable onPress) {
        // Every button is 100 x 20, and the pressed button passed to the handler is ignored.
        method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> onPress.run())
                .method_46434(x, y, 100, 20).method_46431());
    }

    /** Applies a change, saves it at once and rebuilds the buttons so their labels follow. */
    private Runnable change(Runnable edit) {
        return () -> {
            // The edit must come first, because the save writes the new values and the rebuild
            // reads them into the labels.
            edit.run();
            VoiceState.INSTANCE.save();
            method_41843();
        };
    }

    private static String onOff(boolean on) {
        return on ? "ON" : "OFF";
    }

    /** "Default", then each mixer that offers a line in the monitor's format. */
    private static List<String> speakers() {
        // The fixed list is copied into an ArrayList so mixers can be appended, with "Default"
        // always at index 0.
        List<String> names = new ArrayList<>(List.of("Default"));
        DataLine.Info line = new DataLine.Info(SourceDataLine.class, SelfHearMonitor.FORMAT);
        for (Mixer.Info mi : AudioSystem.getMixerInfo()) {
            // A mixer that cannot give a source line in the monitor's format is left out of the
            // cycle.
            if (AudioSystem.getMixer(mi).isLineSupported(line)) names.add(mi.getName());
        }
        return names;
    }

    /** Plays the sample, changed by the chosen preset, once on the chosen speaker. */
    private void preview() {
        short[] pcm = PreviewSynth.generate();
        // The sample is generated and changed on the game thread before playback starts, using the
        // same 2048 window size that the tests apply.
        PreviewSynth.applySpec(pcm, VoiceState.INSTANCE.effectiveSpec(), 2048);
        // drain() blocks until the sound has played, so playback runs on its own thread while the
        // screen keeps drawing.
        new Thread(() -> {
            try {
                // Taking the line from the monitor puts the preview on the device the monitor was
                // last set to.
                SourceDataLine line = SelfHearMonitor.INSTANCE.openLine();
                line.open(SelfHearMonitor.FORMAT);
                line.start();
                // Two bytes per sample, little-endian: the 38400-sample preview becomes 76800
                // bytes.
                ByteBuffer bytes = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(pcm);
                line.write(bytes.array(), 0, bytes.capacity());
                // Draining before closing lets the buffered tail finish playing.
                line.drain();
                line.close();
            } catch (Exception e) {
                System.err.println("[ElvoBex] preview not played: " + e);
            }
        }, "ElvoBex-Preview").start();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        VoiceState state = VoiceState.INSTANCE;
        int center = field_22789 / 2;
        context.method_27534(field_22793, field_22785, center, 10, 0xFFFFFF);
        VoicePreset preset = state.getPreset();
        context.method_25300(field_22793, preset.getDisplayName() + ": " + preset.getDescription(),
                center, 120, 0xAAAAAA);
        // Mic level meter: 308 px, lit in proportion to the last frame's peak.
        int level = Math.round(state.getMicLevel() * 100);
        context.method_25294(center - 154, 186, center + 154, 192, 0xFF333333);
        context.method_25294(center - 154, 186, center - 154 + level * 308 / 100, 192, 0xFF55FF55);
        context.method_25300(field_22793, "Mic level: " + level + "%", center, 196, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // With a null parent no screen is left open, which returns the player to the game.
        field_22787.method_1507(parent);
    }
}

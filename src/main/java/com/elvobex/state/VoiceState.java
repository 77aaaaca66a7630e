/*
 * Holds the changer's settings as volatile fields on one shared instance and persists them as four
 * keys in a properties file. save writes every key and load reads them back, falling back to
 * defaults for anything absent. The audio path reads these fields and writes micLevel from its own
 * thread; the screen changes them and calls save after each edit.
 */
package com.elvobex.state;

import com.elvobex.voice.VoicePreset;
import com.elvobex.voice.VoiceSpec;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The changer's settings, kept in config/elvobex.properties, and the live mic level. The audio
 * thread writes the level and reads the settings while the game thread changes them.
 */
public final class VoiceState {

    /**
     * The only instance; the screen, the audio path and the tests all share it.
     */
    public static final VoiceState INSTANCE = new VoiceState();

    /**
     * volatile makes each field's change visible across threads, but there is no lock, so a reader
     * between two setter calls can see a mix of old and new values.
     */
    private volatile VoicePreset preset = VoicePreset.NORMAL;
    private volatile boolean active = false;
    private volatile boolean selfHear = false;
    private volatile String speaker = "Default";
    private volatile float micLevel = 0f;

    private VoiceState() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("elvobex.properties");
    }

    /** Reads the saved settings; whatever the file lacks, or a missing file, takes the default. */
    public void load() {
        Properties p = new Properties();
        try {
            // With no file, p stays empty and every key below takes its default.
            if (Files.exists(file())) {
                try (Reader r = Files.newBufferedReader(file())) {
                    p.load(r);
                }
            }
            // An unknown name makes valueOf throw. In that case, or if reading fails, preset keeps
            // its current value, while the three lines below still run on whatever p holds.
            preset = VoicePreset.valueOf(p.getProperty("preset", "NORMAL"));
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("[ElvoBex] settings not read: " + e);
        }
        // parseBoolean gives false for a missing key and for any text other than "true", ignoring
        // case.
        active = Boolean.parseBoolean(p.getProperty("active"));
        selfHear = Boolean.parseBoolean(p.getProperty("selfHear"));
        speaker = p.getProperty("speaker", "Default");
    }

    public void save() {
        Properties p = new Properties();
        // name() is the form that valueOf in load expects.
        p.setProperty("preset", preset.name());
        p.setProperty("active", String.valueOf(active));
        p.setProperty("selfHear", String.valueOf(selfHear));
        p.setProperty("speaker", speaker);
        try {
            // Creating the folder first lets the first save succeed when config does not exist
            // yet.
            Files.createDirectories(file().getParent());
            // The writer replaces the whole file, so every save writes all four keys.
            try (Writer w = Files.newBufferedWriter(file())) {
                p.store(w, "ElvoBex voice changer");
            }
        } catch (IOException e) {
            // The in-memory values stay as set even when the write fails.
            System.err.println("[ElvoBex] settings not saved: " + e);
        }
    }

    /** The spec the mic path applies: the chosen preset's. */
    public VoiceSpec effectiveSpec() {
        return preset.getSpec();
    }

    public VoicePreset getPreset() {
        return preset;
    }

    public void setPreset(VoicePreset preset) {
        this.preset = preset;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelfHear() {
        return selfHear;
    }

    public void setSelfHear(boolean selfHear) {
        this.selfHear = selfHear;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public float getMicLevel() {
        return micLevel;
    }

    /**
     * The audio path sets this once per frame, to the last frame's peak after effects divided by
     * 32768.
     */
    public void setMicLevel(float micLevel) {
        this.micLevel = micLevel;
    }
}

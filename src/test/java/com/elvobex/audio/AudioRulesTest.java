package com.elvobex.audio;

import static org.junit.jupiter.api.Assertions.*;

import com.elvobex.voice.VoiceSpec;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The rules the voice path rests on: pitch, echo, bitcrusher and the preview sample. */
public class AudioRulesTest {

    public static short[] tone(double hz, int length, double amplitude) {
        short[] out = new short[length];
        for (int i = 0; i < length; i++) out[i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * hz * i / 48000));
        return out;
    }

    /** Waits up to five seconds for the file to reach the size; returns its size then. */
    public static long awaitSize(Path file, long atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && file.toFile().length() < atLeast; i++) Thread.sleep(50);
        return file.toFile().length();
    }

    public static int peak(short[] pcm, int from, int to) {
        int peak = 0;
        for (int i = from; i < to; i++) peak = Math.max(peak, Math.abs(pcm[i]));
        return peak;
    }

    @Test
    void pitchTwoDoublesATonesFrequency() {
        // 281.25 Hz fits whole periods into the 2048-sample window, so the two grains stay in phase.
        short[] pcm = tone(281.25, 48000, 8000);
        PreviewSynth.applySpec(pcm, VoiceSpec.of(2.0), 2048);
        int crossings = 0;
        for (int i = 4801; i < pcm.length; i++) if ((pcm[i - 1] < 0) != (pcm[i] < 0)) crossings++;
        // 0.9 s of a 562.5 Hz tone crosses zero 1012 or 1013 times.
        assertEquals(1012.5, crossings, 2);
    }

    @Test
    void echoReturnsAfter14400Samples() {
        short[] pcm = new short[19200];
        pcm[100] = 10000;
        PreviewSynth.applySpec(pcm, VoiceSpec.of(1.0).echo(0.5, 0.4), 2048);
        short[] expected = new short[19200];
        expected[100] = 10000;
        expected[14500] = 5000;
        assertArrayEquals(expected, pcm);
    }

    @Test
    void eightBitCrushLeavesMultiplesOf256HeldForCrushStepSamples() {
        short[] pcm = tone(440, 1920, 12000);
        new EffectChain().process(pcm, VoiceSpec.of(1.0).crush(8, 4));
        for (int i = 0; i < pcm.length; i++) {
            assertEquals(0, pcm[i] % 256, "sample " + i);
            assertEquals(pcm[i - i % 4], pcm[i], "sample " + i);
        }
        assertNotEquals(pcm[0], pcm[4]);
    }

    @Test
    void previewSampleHasTwoSyllablesWithSilenceBetween() {
        short[] pcm = PreviewSynth.generate();
        assertEquals(38400, pcm.length);
        // The first syllable ends at 0.32 s (sample 15360), the second starts at 0.45 s (21600).
        assertEquals(0, peak(pcm, 15361, 21600));
        assertTrue(peak(pcm, 2400, 15360) > 10000);
        assertTrue(peak(pcm, 21600, 34560) > 10000);
    }
}

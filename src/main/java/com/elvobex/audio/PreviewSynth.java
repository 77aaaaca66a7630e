package com.elvobex.audio;

import com.elvobex.voice.VoiceSpec;

/**
 * Generates a short synthesized voice-like sample (two short syllables) for
 * previews. Uses a 48 kHz harmonic-rich source so the pitch shifter and effects
 * have real material to work with.
 */
public final class PreviewSynth {

    private static final double SR = 48000.0;
    private static final int FRAME = 960;
    private static final int FRAMES = 40; // 0.8 s
    /**
     * 40 * 960 = 38400 samples, which is 0.8 s at 48 kHz. Because this is a multiple of FRAME,
     * applySpec never meets a short last chunk for this sample.
     */
    private static final int LEN = FRAMES * FRAME;

    private PreviewSynth() {}

    /** Builds the clean (no-effects) reference sample, 40 frames of 960 samples long. */
    public static short[] generate() {
        short[] out = new short[LEN];
        double f0 = 140.0; // fundamental
        for (int i = 0; i < LEN; i++) {
            double t = i / SR;
            // Harmonic stack (richer pitch material than a bare sine).
            double s = 0.0;
            for (int k = 1; k <= 10; k++) {
                s += Math.sin(2.0 * Math.PI * f0 * k * t) / k;
            }
            // Two short syllable envelopes with a gap, so the demo "speaks".
            double env = syllable(t, 0.05, 0.32) + syllable(t, 0.45, 0.72);
            // The 1/k amplitudes sum to about 2.93, so the peak stays under about 20500 and the
            // clamp acts only as a guard.
            int v = (int) Math.round(s * env * 7000.0);
            if (v > 32767) v = 32767; else if (v < -32768) v = -32768;
            out[i] = (short) v;
        }
        return out;
    }

    /** Half-sine envelope over [start,end] seconds. */
    private static double syllable(double t, double start, double end) {
        if (t < start || t > end) return 0.0;
        double dur = end - start;
        double p = (t - start) / dur;          // 0..1
        return Math.sin(Math.PI * p);          // smooth rise/fall
    }

    /**
     * Applies a VoiceSpec to a whole sample in-place using the same DelayPitchShifter
     * and EffectChain classes the live mic path uses, in 960-sample chunks. The shifter
     * skips work when pitch is exactly 1.0; effects always run (no-op when their
     * params are zero).
     */
    public static void applySpec(short[] pcm, VoiceSpec spec, int window) {
        // New instances on each call start from zeroed buffers and leave the live mic path's state
        // untouched.
        DelayPitchShifter shifter = new DelayPitchShifter(window);
        EffectChain effects = new EffectChain();
        short[] frame = new short[FRAME];
        for (int off = 0; off < pcm.length; off += FRAME) {
            int len = Math.min(FRAME, pcm.length - off);
            // A short final chunk gets its own array, so processing sees only its real length.
            if (len != FRAME) frame = new short[len];
            System.arraycopy(pcm, off, frame, 0, len);
            shifter.process(frame, spec.pitch);
            effects.process(frame, spec);
            System.arraycopy(frame, 0, pcm, off, len);
        }
    }
}

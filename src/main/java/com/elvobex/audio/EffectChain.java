package com.elvobex.audio;

import com.elvobex.voice.VoiceSpec;

import java.util.Arrays;

/**
 * Post-pitch effect chain applied to a frame, in order:
 *   1. ring mod      (carrier multiply)
 *   2. tremolo       (amplitude modulation)
 *   3. bitcrusher    (sample-rate hold + bit-depth reduce)
 *   4. echo delay    (feedback delay line)
 * Ring/trem/crush add no delay; the echo adds a fixed 300 ms tail.
 * Phases persist across frames for click-free modulation.
 */
public final class EffectChain {

    private static final double SR = 48000.0;

    // Ring / tremolo oscillators (radians, persistent).
    private double ringPhase = 0;
    private double tremPhase = 0;

    // Bitcrusher hold counter.
    private int crushCounter = 0;
    private double crushHeld = 0;

    // Echo line: fixed 300 ms delay.
    private static final int ECHO_MAX = (int) (SR * 300.0 / 1000.0);
    private final float[] echo = new float[ECHO_MAX];
    private int echoPos = 0;

    public void reset() {
        tremPhase = 0; ringPhase = 0;
        crushCounter = 0; crushHeld = 0;
        Arrays.fill(echo, 0f);
        echoPos = 0;
    }

    /** Applies effects in place to a mono frame. Disabled effects are skipped. */
    public void process(short[] frame, VoiceSpec s) {
        final boolean doRing = s.ringHz > 0.0;
        final boolean doTrem = s.tremHz > 0.0 && s.tremDepth > 0.0;
        final boolean doCrush = s.crushBits > 0 || s.crushStep > 1;
        final boolean doEcho = s.echoMix > 0.0;

        final double ringInc = 2.0 * Math.PI * s.ringHz / SR;
        final double tremInc = 2.0 * Math.PI * s.tremHz / SR;
        // Quantizer step: 8 bits gives 32768 / 2^7 = 256, so 256 levels cover the 16-bit range.
        // With crushBits of 0 or less there is no quantizing, only the hold.
        final double crushQ = s.crushBits > 0
                ? 32768.0 / Math.pow(2.0, Math.max(1, s.crushBits) - 1) : 0.0;

        for (int i = 0; i < frame.length; i++) {
            double x = frame[i];

            // 1. Ring modulation.
            if (doRing) {
                x *= Math.sin(ringPhase);
                ringPhase += ringInc;
                // A single subtraction keeps the phase bounded only while the increment is below
                // 2π, that is, while ringHz is below 48000.
                if (ringPhase > 2.0 * Math.PI) ringPhase -= 2.0 * Math.PI;
            }

            // 2. Tremolo.
            if (doTrem) {
                // Gain swings between 1 - tremDepth and 1; a depth of 0.5 gives 0.5 to 1.0.
                double gain = 1.0 - s.tremDepth + s.tremDepth * (0.5 * (1.0 + Math.sin(tremPhase)));
                x *= gain;
                tremPhase += tremInc;
                if (tremPhase > 2.0 * Math.PI) tremPhase -= 2.0 * Math.PI;
            }

            // 3. Bitcrusher (sample-rate reduction via hold, then bit-depth quantize).
            if (doCrush) {
                if (crushCounter <= 0) {
                    crushHeld = x;
                    // A crushStep of 1 or less captures a fresh value every sample; a crushStep of
                    // 4 holds each captured value for 4 samples.
                    crushCounter = s.crushStep;
                }
                crushCounter--;
                x = crushHeld;
                if (crushQ > 0.0) x = Math.round(x / crushQ) * crushQ;
            }

            // 4. Echo delay.
            if (doEcho) {
                // The slot is read before it is written, so it returns what was stored 14400
                // samples earlier. Values in the line are not clamped; only the output is.
                float delayed = echo[echoPos];
                double out = x + s.echoMix * delayed;
                echo[echoPos] = (float) (x + s.echoFeedback * delayed);
                echoPos = (echoPos + 1) % echo.length;
                x = out;
            }

            int v = (int) Math.round(x);
            if (v > 32767) v = 32767; else if (v < -32768) v = -32768;
            frame[i] = (short) v;
        }
    }
}

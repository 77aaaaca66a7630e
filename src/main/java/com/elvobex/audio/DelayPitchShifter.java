/*
 * Shifts pitch by reading a circular buffer of recent samples at a delay that drifts by 1 − pitch
 * per sample. Two taps half a buffer apart are blended with raised-cosine weights that always sum
 * to one, so a tap is silent at the moment its delay wraps. The buffer, write position and delay
 * persist across calls.
 */
package com.elvobex.audio;

import java.util.Arrays;

/**
 * Delay-line pitch shifter (two grains, complementary windows). Pitch = ratio.
 * ratio 2.0 = octave up, 0.5 = octave down.
 */
public final class DelayPitchShifter {

    private final int n;
    private final float[] buf;
    private int writePos = 0;
    private double delayA = 0;

    public DelayPitchShifter(int windowSize) {
        this.n = Math.max(256, windowSize);
        this.buf = new float[n];
    }

    public void reset() {
        Arrays.fill(buf, 0f);
        writePos = 0;
        delayA = 0;
    }

    private float interp(double pos) {
        double p = ((pos % n) + n) % n;
        int i0 = (int) Math.floor(p);
        int i1 = (i0 + 1) % n;
        double frac = p - i0;
        return (float) (buf[i0] * (1.0 - frac) + buf[i1] * frac);
    }

    private double window(double d) {
        return 0.5 * (1.0 - Math.cos(2.0 * Math.PI * d / n));
    }

    public void process(short[] frame, double pitch) {
        if (pitch == 1.0) return;
        // For example, pitch 2.0 gives a step of -1: the delay shrinks by one per sample while
        // writePos grows by one, so the read point advances two samples per output sample.
        double step = 1.0 - pitch;
        for (int s = 0; s < frame.length; s++) {
            buf[writePos] = frame[s];
            double delayB = (delayA + n / 2.0) % n;
            double out = window(delayA) * interp(writePos - delayA)
                       + window(delayB) * interp(writePos - delayB);
            int v = (int) Math.round(out);
            if (v > 32767) v = 32767; else if (v < -32768) v = -32768;
            frame[s] = (short) v;
            delayA = ((delayA + step) % n + n) % n;
            writePos = (writePos + 1) % n;
        }
    }
}

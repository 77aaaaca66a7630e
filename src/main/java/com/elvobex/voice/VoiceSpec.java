package com.elvobex.voice;

/**
 * Parameters for one voice. Everything is turned OFF (inactive) by default,
 * so {@link VoicePreset#NORMAL} (pitch 1.0, no effects) is a true pass-through.
 */
public final class VoiceSpec {
    /** Pitch ratio: 2.0 = double pitch, 0.5 = half pitch. */
    public double pitch = 1.0;
    /** Ring-modulator frequency in Hz; <=0 disables. */
    public double ringHz = 0;
    /** Tremolo rate in Hz and depth (0..1); tremHz<=0 or tremDepth<=0 disables. */
    public double tremHz = 0, tremDepth = 0;
    /** Echo wet mix (0..1) and feedback; mix<=0 disables. */
    public double echoMix = 0, echoFeedback = 0;
    /** Bit-crush bits (0 = off) and downsample step (1 = none). */
    public int crushBits = 0, crushStep = 1;

    private VoiceSpec(double pitch) {
        this.pitch = pitch;
    }

    public static VoiceSpec of(double pitch) {
        return new VoiceSpec(pitch);
    }

    /**
     * Each setter mutates this spec and returns it; a repeated call keeps only the last values.
     */
    public VoiceSpec ring(double hz) {
        this.ringHz = hz;
        return this;
    }

    public VoiceSpec tremolo(double hz, double depth) {
        this.tremHz = hz;
        this.tremDepth = depth;
        return this;
    }

    public VoiceSpec echo(double mix, double feedback) {
        this.echoMix = mix;
        this.echoFeedback = feedback;
        return this;
    }

    public VoiceSpec crush(int bits, int step) {
        this.crushBits = bits;
        // A step of 0 or below is stored as 1, meaning no downsampling; bits are kept as given.
        this.crushStep = Math.max(1, step);
        return this;
    }

    /** Whether this spec needs any DSP at all (false = exact pass-through). */
    public boolean changesAudio() {
        // Pitch is compared exactly, so 1.0001 counts as a change. Feedback alone never counts:
        // echo(0, 0.4) stays pass-through.
        return pitch != 1.0 || ringHz > 0 || (tremHz > 0 && tremDepth > 0)
                || echoMix > 0 || crushBits > 0 || crushStep > 1;
    }
}

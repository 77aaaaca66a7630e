/*
 * Defines the built-in voice effects, each pairing a display name and description with a VoiceSpec
 * built by chaining VoiceSpec.of with ring, tremolo, echo or crush. Each constant keeps one
 * VoiceSpec instance whose fields are public, so changing them changes that preset for every
 * caller.
 */
package com.elvobex.voice;

/** Built-in voice effects. */
public enum VoicePreset {
    /**
     * Pitch 1.0 with no effects makes changesAudio return false, so this preset leaves audio
     * untouched.
     */
    NORMAL("Normal", "Your real, unchanged voice.", VoiceSpec.of(1.0)),
    BRIGHT("Bright", "A little higher and lighter.", VoiceSpec.of(1.15)),
    KID("Kid", "Younger, higher voice.", VoiceSpec.of(1.30)),
    HELIUM("Helium", "Balloon-gas squeak.", VoiceSpec.of(1.55)),
    CHIPMUNK("Chipmunk", "Maximum squeaky chipmunk.", VoiceSpec.of(1.90)),
    DEEP("Deep", "Lower, fuller voice.", VoiceSpec.of(0.75)),
    GIANT("Giant", "Huge, booming, slightly cavernous.", VoiceSpec.of(0.60).echo(0.25, 0.25)),
    /**
     * Sets 7 crush bits and a downsample step of 2; crush raises any step below 1 to 1.
     */
    DEMON("Demon", "Deep and gritty.", VoiceSpec.of(0.55).crush(7, 2)),
    ROBOT("Robot", "Classic ring-mod robot.", VoiceSpec.of(1.0).ring(50)),
    ALIEN("Alien", "High, metallic and wobbling.", VoiceSpec.of(1.45).ring(30).tremolo(7.0, 0.5)),
    RADIO("Radio", "Crunchy lo-fi walkie-talkie.", VoiceSpec.of(1.0).crush(6, 3)),
    /**
     * Each setter returns the same spec, so this ends as pitch 0.92, echo mix 0.5 with feedback
     * 0.4, and tremolo at 5 Hz, depth 0.3.
     */
    GHOST("Ghost", "Haunted, echoing whisper-tone.", VoiceSpec.of(0.92).echo(0.5, 0.4).tremolo(5.0, 0.3));

    private final String displayName;
    private final String description;
    private final VoiceSpec spec;

    VoicePreset(String displayName, String description, VoiceSpec spec) {
        this.displayName = displayName;
        this.description = description;
        this.spec = spec;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public VoiceSpec getSpec() {
        return spec;
    }
}

package de.maxhenkel.voicechat.api;

/** Simple Voice Chat API replacement: the API handed to plugins; the plugin calls none of it. */
public interface VoicechatApi {
}

/*
 * Builds a client with a player, reads fabric.mod.json to start the client and voicechat
 * entrypoints, and stores each registered handler by event class. run dispatches text commands,
 * talk passes 960-sample frames to the ClientSoundEvent handler, and screen lists the drawn text
 * and button labels.
 */
package example;

import com.elvobex.audio.SelfHearMonitor;
import com.elvobex.state.VoiceState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_746;

/**
 * The example: a stand-in doing the host's part (Fabric Loader, Minecraft, Simple Voice Chat). It
 * starts the entrypoints that fabric.mod.json names with a client in a world, then runs one
 * command a line (key, pause, click LABEL, talk IN.wav OUT.wav, leave) and prints the open screen.
 */
public final class Example {

    public final class_310 client = new class_310();
    private final Map<Class<?>, Consumer<Object>> handlers = new HashMap<>();

    public Example() throws Exception {
        client.field_1724 = new class_746();
        String json = new String(Example.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        ((ClientModInitializer) entrypoint(json, "client")).onInitializeClient();
        VoicechatPlugin plugin = (VoicechatPlugin) entrypoint(json, "voicechat");
        plugin.initialize(new VoicechatApi() {});
        plugin.registerEvents(new EventRegistration() {
            @Override
            public <T> void registerEvent(Class<T> eventClass, Consumer<T> onEvent) {
                handlers.put(eventClass, e -> onEvent.accept(eventClass.cast(e)));
            }
        });
    }

    private static Object entrypoint(String json, String name) throws Exception {
        // Only the first class in a plain string array is taken, whereas Fabric Loader
        // instantiates every listed entrypoint and also accepts the object form with a value key.
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\[\\s*\"([\\w.$]+)\"").matcher(json);
        if (!m.find()) throw new IllegalStateException("no " + name + " entrypoint");
        return Class.forName(m.group(1)).getDeclaredConstructor().newInstance();
    }

    /** Runs one command and returns what it prints. */
    public String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 2);
        switch (words[0]) {
            case "key" -> {
                // As in the game, a key goes to the bindings only while no screen is open.
                if (client.field_1755 == null) {
                    KeyBindingHelper.KEYS.stream().filter(k -> k.code == 82).forEach(k -> k.press());
                }
                // One END_CLIENT_TICK fires per key command, whereas the game fires it on every
                // client tick.
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            case "pause" -> client.method_1507(new class_433(true));
            case "click" -> click(words[1]);
            case "talk" -> {
                String[] files = words[1].split("\\s+");
                return talk(new File(files[0]), new File(files[1])) + "\n" + screen();
            }
            case "leave" -> {
                client.field_1724 = null;
                client.method_1507(null);
            }
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
        return screen();
    }

    /** Presses the first button on the open screen whose label starts with the given text. */
    public void click(String label) {
        class_339 button = client.field_1755.buttons.stream()
                .filter(b -> b.method_25369().getString().startsWith(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no button " + label));
        ((class_4185) button).method_25306();
    }

    /** Simple Voice Chat's part: hands each 960-sample frame to the plugin; returns what goes out. */
    public short[] talk(short[] samples) {
        short[] sent = samples.clone();
        for (int off = 0; off < sent.length; off += 960) {
            short[][] frame = {Arrays.copyOfRange(sent, off, off + 960)};
            handlers.getOrDefault(ClientSoundEvent.class, e -> {}).accept(new ClientSoundEvent() {
                public short[] getRawAudio() { return frame[0]; }
                public void setRawAudio(short[] rawAudio) { frame[0] = rawAudio; }
            });
            System.arraycopy(frame[0], 0, sent, off, Math.min(960, sent.length - off));
        }
        return sent;
    }

    private String talk(File in, File out) throws Exception {
        AudioFormat format = SelfHearMonitor.FORMAT;
        AudioInputStream wav = AudioSystem.getAudioInputStream(in);
        if (!wav.getFormat().matches(format)) throw new IllegalArgumentException("not 48 kHz 16-bit mono");
        ByteBuffer bytes = ByteBuffer.wrap(wav.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[bytes.capacity() / 2];
        bytes.asShortBuffer().get(samples);
        bytes.asShortBuffer().put(talk(samples));
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes.array()), format, samples.length),
                AudioFileFormat.Type.WAVE, out);
        return String.format("sent %s, mic level %.2f", out, VoiceState.INSTANCE.getMicLevel());
    }

    /** The open screen as drawn: title, text, then the button labels. */
    public String screen() {
        class_437 screen = client.field_1755;
        if (screen == null) return client.field_1724 == null ? "(no world)" : "(in game)";
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0f);
        StringBuilder out = new StringBuilder("== " + screen.method_25440().getString() + " ==");
        context.drawn.forEach(text -> out.append("\n  ").append(text));
        screen.buttons.forEach(b -> out.append("\n  [").append(b.method_25369().getString()).append(']'));
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        Example host = new Example();
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) System.out.println(host.run(line));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }
}

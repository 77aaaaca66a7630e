/*
 * Drives the mod through the Example host and checks that the key opens VoiceScreen only while in
 * a world. It also checks that the pause menu gains one correctly placed Voice Changer button, and
 * that Done returns to whichever screen opened it.
 */
package com.elvobex;

import static org.junit.jupiter.api.Assertions.*;

import com.elvobex.gui.VoiceScreen;

import java.util.List;

import example.Example;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: the mod loads through its entrypoint, R and the pause menu open the screen. */
class ElvoBexClientTest {

    /**
     * One host per class, shared by both tests, so each test first sets the screen it needs.
     */
    static Example host;

    @BeforeAll
    static void start() throws Exception {
        host = new Example();
    }

    @Test
    void rOpensTheScreenInAWorldOnly() throws Exception {
        // The key reaches the bindings only when no screen is open, so any leftover screen is
        // cleared first.
        host.client.method_1507(null);
        host.run("key");
        assertInstanceOf(VoiceScreen.class, host.client.field_1755);
        host.click("Done");
        assertNull(host.client.field_1755, "from R, Done goes back to the game");
        // Clearing the player means the second key press checks the no-world case.
        host.run("leave");
        host.run("key");
        assertNull(host.client.field_1755);
    }

    @Test
    void pauseMenuButtonOpensTheScreenAndDoneReturnsThere() throws Exception {
        host.run("pause");
        class_437 pause = host.client.field_1755;
        List<class_339> buttons = pause.buttons;
        assertEquals(1, buttons.size());
        class_339 b = buttons.get(0);
        assertEquals("Voice Changer", b.method_25369().getString());
        // Expected bounds: x 4, 24 px above the bottom edge, 120 wide and 20 high.
        assertEquals(List.of(4, host.client.height - 24, 120, 20),
                List.of(b.method_46426(), b.method_46427(), b.method_25368(), b.method_25364()));
        host.click("Voice Changer");
        assertInstanceOf(VoiceScreen.class, host.client.field_1755);
        host.click("Done");
        assertSame(pause, host.client.field_1755);
        // Reopening the pause menu must not add a second button.
        assertEquals(1, pause.buttons.size(), "the pause menu gets its button once each time it opens");
    }
}

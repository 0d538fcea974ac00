/*
 * Drives the plugin through the in-memory Bukkit stub, where each string is a player name followed
 * by a line, and compares the returned transcript of "name <- message" lines. Before each test the
 * plugin is created again, and players a and b each chat once so both exist as recipients.
 */
package com.garvinor.simplechatcontrol;

import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

public class SimpleChatControlTest {
    @Before
    public void enable() throws Exception {
        Bukkit.enable();
        Bukkit.run("a hi", "b hi");
    }

    @Test
    public void muteAndUnmute() throws Exception {
        assertEquals("b <- a is muted permanently.\nb <- a is muted 1 minutes.\na <- You are muted 1 minutes.\n"
                + "b <- a is muted permanently.\nb <- Usage: /mute\nb <- a is unmuted.\na <- <a> x\nb <- <a> x\n",
                Bukkit.run("b /mute a", "b /mute a 90", "a x", "b /mute a -1", "b /mute a z", "b /unmute a", "a x"));
    }

    @Test
    public void spam() throws Exception {
        // Three identical lines are delivered to both players, and the fourth is the first refused
        // as spam.
        assertEquals("a <- <a> x\nb <- <a> x\n".repeat(3) + "a <- Do not spam.\n",
                Bukkit.run("a x", "a x", "a x", "a x"));
    }

    @Test
    public void msgAndReply() throws Exception {
        // c has never been messaged, so /reply finds nobody. /msg b with no text prints usage.
        assertEquals("b <- [a] x\na <- Too soon.\na <- [b] y\nc <- Nobody to reply to.\na <- d not found.\n"
                + "a <- Usage: /msg\n", Bukkit.run("a /msg b x", "a /msg b x", "b /reply y", "c /reply y", "a /msg d x",
                "a /msg b"));
    }

    @Test
    public void ignoreAndSilence() throws Exception {
        assertEquals("b <- Ignored.\na <- <a> x\na <- b takes no messages.\nb <- Unignored.\n"
                + "b <- Silenced.\na <- <a> y\nb <- Unsilenced.\na <- <a> z\nb <- <a> z\n", Bukkit.run(
                "b /ignore a", "a x", "a /msg b m", "b /ignore a", "b /silence", "a y", "b /silence", "a z"));
    }
}

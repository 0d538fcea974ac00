// Bukkit API stand-in.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {
    private Player player;
    private String message;
    private Set<Player> recipients;
    private boolean cancelled;

    /**
     * Bukkit's constructor also takes a leading async flag, and this one does not.
     */
    public AsyncPlayerChatEvent(Player who, String text, Set<Player> players) {
        player = who;
        message = text;
        recipients = players;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public Set<Player> getRecipients() {
        return recipients;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

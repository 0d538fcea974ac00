/*
 * Tracks how many times each player has sent each exact message text and when it was last sent, so
 * chat handling can flag repeats. recordMessage must run for a message to count. isSpamming and
 * isOnCooldown only read the data, and clearOldEntries drops entries left idle for more than 30
 * seconds.
 */
package com.garvinor.simplechatcontrol.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CooldownManager {
    private Map<UUID, Map<String, MessageData>> playerMessages = new HashMap<>();

    public void recordMessage(Player player, String message) {
        UUID playerUUID = player.getUniqueId();
        // The inner map is created on a player's first message and is never removed, even after
        // clearOldEntries empties it.
        Map<String, MessageData> messages = playerMessages.computeIfAbsent(playerUUID, k -> new HashMap<>());

        // An existing entry keeps its count after any gap, so a count only starts again from zero
        // once clearOldEntries has dropped the entry.
        MessageData data = messages.getOrDefault(message, new MessageData());
        data.incrementCount();
        messages.put(message, data);
    }

    public boolean isSpamming(Player player, String message) {
        UUID playerUUID = player.getUniqueId();
        if (!playerMessages.containsKey(playerUUID)) {
            return false;
        }

        MessageData data = playerMessages.get(playerUUID).get(message);
        // True from the third recording of the same text while the last one is at most 10 seconds
        // old; for example, sends at 0, 2 and 5 s give count 3, which stays spam through second
        // 15.
        return data != null && data.getCount() >= 3 && !data.isExpired(10);
    }

    public boolean isOnCooldown(Player player, String message) {
        UUID playerUUID = player.getUniqueId();
        if (!playerMessages.containsKey(playerUUID)) {
            return false;
        }

        MessageData data = playerMessages.get(playerUUID).get(message);
        // One earlier recording is enough: any text recorded within the last 30 seconds counts as
        // on cooldown.
        return data != null && !data.isExpired(30);
    }

    public void clearOldEntries() {
        // Uses the 30-second window, so removing these entries changes neither isOnCooldown nor
        // isSpamming, which already treat them as stale.
        playerMessages.values().forEach(map ->
                map.entrySet().removeIf(entry -> entry.getValue().isExpired(30))
        );
    }

    private static class MessageData {
        private int count;
        private long lastTimestamp;

        public MessageData() {
            this.count = 0;
            // Timestamps are whole epoch seconds, so an age can read up to one second off.
            this.lastTimestamp = System.currentTimeMillis() / 1000;
        }

        public void incrementCount() {
            this.count++;
            this.lastTimestamp = System.currentTimeMillis() / 1000;
        }

        public int getCount() {
            return count;
        }

        public boolean isExpired(int seconds) {
            return (System.currentTimeMillis() / 1000) - lastTimestamp > seconds;
        }
    }
}

/*
 * Holds per-player chat state in memory: who last messaged each player, which players each one
 * ignores, and who is silenced. The three collections are independent and keyed by UUID. Entries
 * change only through these setters and toggles.
 */
package com.garvinor.simplechatcontrol.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerDataManager {
    private Map<UUID, UUID> lastMessengers = new HashMap<>();
    private Map<UUID, Set<UUID>> ignoredPlayers = new HashMap<>();
    private Set<UUID> silencedPlayers = new HashSet<>();

    public void setLastMessenger(UUID playerUUID, UUID messengerUUID) {
        // Overwrites any earlier value, so only the most recent sender is remembered.
        lastMessengers.put(playerUUID, messengerUUID);
    }

    public UUID getLastMessenger(UUID playerUUID) {
        return lastMessengers.get(playerUUID);
    }

    public void toggleIgnore(UUID playerUUID, UUID targetUUID) {
        // Ignoring is one-way: calling twice with the same pair adds and then removes the target,
        // and the reverse pair is unaffected.
        Set<UUID> ignored = ignoredPlayers.computeIfAbsent(playerUUID, k -> new HashSet<>());
        if (ignored.contains(targetUUID)) {
            ignored.remove(targetUUID);
        } else {
            ignored.add(targetUUID);
        }
    }

    public boolean isIgnoring(UUID playerUUID, UUID targetUUID) {
        Set<UUID> ignored = ignoredPlayers.get(playerUUID);
        // A player who has never ignored anyone has no set, which reads as not ignoring.
        return ignored != null && ignored.contains(targetUUID);
    }

    public void toggleSilence(UUID playerUUID) {
        // Each call flips the state, so a caller needs isSilenced to learn the result.
        if (silencedPlayers.contains(playerUUID)) {
            silencedPlayers.remove(playerUUID);
        } else {
            silencedPlayers.add(playerUUID);
        }
    }

    public boolean isSilenced(UUID playerUUID) {
        return silencedPlayers.contains(playerUUID);
    }
}

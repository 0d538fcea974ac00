/*
 * Keeps in-memory mute records keyed by player UUID, each holding an absolute unmute time in epoch
 * milliseconds or -1 for a permanent mute. mutePlayer replaces any earlier record. isMuted answers
 * and drops records that have expired, and getMuteTimeLeft renders the remaining time as text.
 */
package com.garvinor.simplechatcontrol.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MuteManager {
    private Map<UUID, MuteData> mutedPlayers = new HashMap<>();

    public void mutePlayer(UUID playerUUID, long durationInSeconds) {
        // A duration of -1 marks a permanent mute; any other value becomes now plus duration in
        // milliseconds, so 90 s gives now + 90000.
        long unmuteTime = durationInSeconds == -1 ? -1 : System.currentTimeMillis() + durationInSeconds * 1000;
        mutedPlayers.put(playerUUID, new MuteData(unmuteTime));
    }

    public void unmutePlayer(UUID playerUUID) {
        mutedPlayers.remove(playerUUID);
    }

    public boolean isMuted(UUID playerUUID) {
        if (!mutedPlayers.containsKey(playerUUID)) {
            return false;
        }

        MuteData data = mutedPlayers.get(playerUUID);
        if (data.isPermanent()) {
            return true;
        }

        // Expired records are removed only here or by unmutePlayer, so the map shrinks only when
        // it is checked.
        if (data.isExpired()) {
            mutedPlayers.remove(playerUUID);
            return false;
        }

        return true;
    }

    public String getMuteTimeLeft(UUID playerUUID) {
        if (!mutedPlayers.containsKey(playerUUID)) {
            // Null means no record, which callers must tell apart from the text results.
            return null;
        }

        MuteData data = mutedPlayers.get(playerUUID);
        if (data.isPermanent()) {
            return "permanently";
        }

        // Integer division truncates, so 1999 ms left reports 1 second.
        long secondsLeft = (data.getUnmuteTime() - System.currentTimeMillis()) / 1000;
        return formatTime(secondsLeft);
    }

    /**
     * Uses the largest unit the value reaches and truncates: 3599 gives 59 minutes, 7200 gives 2
     * hours, 90000 gives 1 days.
     */
    private String formatTime(long seconds) {
        if (seconds < 60) {
            return seconds + " seconds";
        }
        if (seconds < 3600) {
            return seconds / 60 + " minutes";
        }
        if (seconds < 86400) {
            return seconds / 3600 + " hours";
        }
        return seconds / 86400 + " days";
    }

    private static class MuteData {
        private long unmuteTime;

        public MuteData(long unmuteTime) {
            this.unmuteTime = unmuteTime;
        }

        public boolean isPermanent() {
            return unmuteTime == -1;
        }

        public boolean isExpired() {
            // Permanent records never expire, and the comparison is strict, so at exactly the
            // unmute millisecond the player is still muted.
            return !isPermanent() && System.currentTimeMillis() > unmuteTime;
        }

        public long getUnmuteTime() {
            return unmuteTime;
        }
    }
}

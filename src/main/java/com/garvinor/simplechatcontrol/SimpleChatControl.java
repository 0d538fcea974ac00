/*
 * Filters chat and runs the mute, unmute, ignore, silence, reply and private-message commands,
 * keeping all state in three managers created with the plugin. onEnable registers the plugin as
 * its own listener. onChat then either cancels a muted or spamming sender's message with a reason,
 * or records the message and drops recipients who are silenced or who ignore the sender. onCommand
 * dispatches on the command name: silence takes no arguments, reply sends every argument to the
 * last messenger, and the rest look up args[0] as a player. Private messages go through message,
 * which applies the cooldown and ignore checks and remembers the sender so the target can reply.
 */
package com.garvinor.simplechatcontrol;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.garvinor.simplechatcontrol.managers.CooldownManager;
import com.garvinor.simplechatcontrol.managers.MuteManager;
import com.garvinor.simplechatcontrol.managers.PlayerDataManager;

public class SimpleChatControl extends JavaPlugin implements Listener {
    private CooldownManager cooldownManager = new CooldownManager();
    private MuteManager muteManager = new MuteManager();
    private PlayerDataManager playerDataManager = new PlayerDataManager();

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        cooldownManager.clearOldEntries();
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();
        // Mute is checked first, so a muted player's message never reaches the spam check and is
        // never recorded.
        if (muteManager.isMuted(playerUUID)) {
            event.setCancelled(true);
            player.sendMessage("You are muted " + muteManager.getMuteTimeLeft(playerUUID) + ".");
        } else if (cooldownManager.isSpamming(player, event.getMessage())) {
            event.setCancelled(true);
            player.sendMessage("Do not spam.");
        } else {
            cooldownManager.recordMessage(player, event.getMessage());
            // Edits the event's recipient set in place. The sender is in it too, so a sender who
            // silenced themselves does not see their own line.
            event.getRecipients().removeIf(recipient -> playerDataManager.isSilenced(recipient.getUniqueId())
                    || playerDataManager.isIgnoring(recipient.getUniqueId(), playerUUID));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String name = command.getName();
        if (name.equals("silence")) {
            UUID senderUUID = ((Player) sender).getUniqueId();
            playerDataManager.toggleSilence(senderUUID);
            sender.sendMessage(playerDataManager.isSilenced(senderUUID) ? "Silenced." : "Unsilenced.");
            return true;
        }
        if (args.length == 0) {
            // Returning false makes the server show the command's usage. Every command after
            // silence needs at least one argument.
            return false;
        }
        if (name.equals("reply")) {
            UUID lastUUID = playerDataManager.getLastMessenger(((Player) sender).getUniqueId());
            Player target = lastUUID == null ? null : Bukkit.getPlayer(lastUUID);
            if (target == null) {
                sender.sendMessage("Nobody to reply to.");
                return true;
            }
            // Reply has no target name, so all arguments form the text: /reply see you sends "see
            // you".
            return message((Player) sender, target, String.join(" ", args));
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(args[0] + " not found.");
            return true;
        }
        UUID targetUUID = target.getUniqueId();
        switch (name) {
            case "mute":
                try {
                    // A missing duration passes -1. A non-number such as z throws before
                    // mutePlayer runs, so the mute state is left as it was.
                    muteManager.mutePlayer(targetUUID, args.length > 1 ? Long.parseLong(args[1]) : -1);
                } catch (NumberFormatException e) {
                    return false;
                }
                sender.sendMessage(target.getName() + " is muted " + muteManager.getMuteTimeLeft(targetUUID) + ".");
                return true;
            case "unmute":
                muteManager.unmutePlayer(targetUUID);
                sender.sendMessage(target.getName() + " is unmuted.");
                return true;
            case "ignore":
                UUID senderUUID = ((Player) sender).getUniqueId();
                playerDataManager.toggleIgnore(senderUUID, targetUUID);
                sender.sendMessage(playerDataManager.isIgnoring(senderUUID, targetUUID) ? "Ignored." : "Unignored.");
                return true;
            default:
                // This branch handles any other command name, such as msg. It needs a target and
                // at least one word, so /msg b returns false and shows usage.
                return args.length > 1
                        && message((Player) sender, target, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        }
    }

    private boolean message(Player sender, Player target, String text) {
        UUID senderUUID = sender.getUniqueId();
        UUID targetUUID = target.getUniqueId();
        if (cooldownManager.isOnCooldown(sender, text)) {
            sender.sendMessage("Too soon.");
        } else if (playerDataManager.isSilenced(targetUUID) || playerDataManager.isIgnoring(targetUUID, senderUUID)) {
            sender.sendMessage(target.getName() + " takes no messages.");
        } else {
            cooldownManager.recordMessage(sender, text);
            // Only delivered messages reach this point. It stores the sender as the target's last
            // messenger, which the target's /reply looks up.
            playerDataManager.setLastMessenger(targetUUID, senderUUID);
            target.sendMessage("[" + sender.getName() + "] " + text);
        }
        return true;
    }
}

// Bukkit API stand-in, with a server in memory.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
    private static Map<String, Player> players = new LinkedHashMap<>();
    private static Set<Listener> listeners = new LinkedHashSet<>();
    private static StringBuilder sent = new StringBuilder();
    private static JavaPlugin plugin;

    /**
     * This is an exact, case-sensitive lookup among players who have sent a line. Bukkit's
     * getPlayer also accepts a case-insensitive name prefix.
     */
    public static Player getPlayer(String name) {
        return players.get(name);
    }

    public static Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static PluginManager getPluginManager() {
        // Returns a new manager that ignores the plugin argument and only collects the listener,
        // unlike Bukkit's single server-wide manager.
        return (listener, plugin) -> listeners.add(listener);
    }

    public static void enable() throws Exception {
        players.clear();
        listeners.clear();
        String yml = new String(Bukkit.class.getResourceAsStream("/plugin.yml").readAllBytes());
        plugin = (JavaPlugin) Class.forName(yml.replaceAll("(?s).*main: *(\\S+).*", "$1")).getDeclaredConstructor()
                .newInstance();
        plugin.onEnable();
    }

    public static String run(String... lines) throws Exception {
        sent.setLength(0);
        for (String line : lines) {
            String[] parts = line.split(" ", 2);
            if (parts.length < 2) {
                continue;
            }
            Player player = players.computeIfAbsent(parts[0], Bukkit::join);
            String text = parts[1];
            if (text.startsWith("/")) {
                String[] args = text.substring(1).split(" ");
                if (!plugin.onCommand(player, new Command(args[0]) {}, args[0],
                        Arrays.copyOfRange(args, 1, args.length))) {
                    player.sendMessage("Usage: /" + args[0]);
                }
                continue;
            }
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text, new LinkedHashSet<>(players.values()));
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class)) {
                        // Calls every public annotated method with the chat event, whatever its
                        // parameter type. Bukkit matches handlers to the event type.
                        method.invoke(listener, event);
                    }
                }
            }
            if (!event.isCancelled()) {
                event.getRecipients().forEach(p -> p.sendMessage("<" + player.getName() + "> " + text));
            }
        }
        return sent.toString();
    }

    private static Player join(String name) {
        UUID id = UUID.randomUUID();
        return new Player() {
            public UUID getUniqueId() {
                return id;
            }

            public void sendMessage(String message) {
                sent.append(name + " <- " + message + "\n");
            }

            public String getName() {
                return name;
            }
        };
    }

    public static void main(String[] args) throws Exception {
        enable();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            System.out.print(run(in.nextLine()));
        }
    }
}

// Stand-in for the game's world (stubs/): reads the world text file into a Client.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

/**
 * One entry a line, fields split on '|', '#' starts a comment. "@N|ENTRY" applies ENTRY before tick N;
 * untagged entries are applied at once, except chats, which are posted on tick 1.
 */
public final class World {
    private final Client client = new Client();
    private final List<Integer> ticks = new ArrayList<>();
    private final List<String[]> entries = new ArrayList<>();

    public World(String text) {
        String[] lines = text.split("\\R", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int hash = line.indexOf('#');
            if (hash >= 0) {
                line = line.substring(0, hash);
            }
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                int tick = 0;
                if (line.startsWith("@")) {
                    int bar = line.indexOf('|');
                    if (bar < 0) {
                        throw new IllegalArgumentException("no entry after the tick");
                    }
                    tick = Integer.parseInt(line.substring(1, bar).trim());
                    if (tick < 1) {
                        throw new IllegalArgumentException("ticks count from 1");
                    }
                    line = line.substring(bar + 1);
                }
                String[] f = line.split("\\|", -1);
                for (int k = 0; k < f.length; k++) {
                    f[k] = f[k].trim();
                }
                if (f[0].equals("chat")) {
                    size(f, 2, Integer.MAX_VALUE);
                } else if (tick == 0) {
                    apply(client, f);
                    continue;
                } else {
                    // tried on a scratch world now, so that a malformed line fails at load
                    apply(new Client(), f);
                }
                ticks.add(Math.max(tick, 1));
                entries.add(f);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("malformed world line " + (i + 1) + ": " + lines[i], e);
            }
        }
    }

    public Client getClient() {
        return client;
    }

    /** Applies the entries of tick N and returns the chat messages to post on it. */
    public List<String> applyTick(int tick) {
        List<String> chats = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (ticks.get(i) != tick) {
                continue;
            }
            String[] f = entries.get(i);
            if (f[0].equals("chat")) {
                chats.add(join(f, 1));
            } else {
                apply(client, f);
            }
        }
        return chats;
    }

    private static void apply(Client c, String[] f) {
        switch (f[0]) {
            case "instance":
                size(f, 2, 2);
                c.setInInstancedRegion(bool(f[1]));
                break;
            case "player":
                player(c, f);
                break;
            case "item":
                item(c, f);
                break;
            case "equip": {
                size(f, 2, 2);
                int id = num(f[1]);
                if (!c.getEquipment().contains(id)) {
                    c.getEquipment().add(id);
                }
                break;
            }
            case "npc": {
                size(f, 5, 6);
                NPC npc = new NPC(num(f[1]), f[2], at(f[3], f[4]), f.length > 5 ? actions(f[5]) : null);
                c.getNpcs().removeIf(n -> npc.getWorldLocation().equals(n.getWorldLocation()));
                c.getNpcs().add(npc);
                break;
            }
            case "object":
                object(c, f);
                break;
            case "clear": {
                size(f, 3, 3);
                WorldPoint tile = at(f[1], f[2]);
                c.getNpcs().removeIf(n -> tile.equals(n.getWorldLocation()));
                c.getObjects().removeIf(o -> tile.equals(o.getWorldLocation()));
                break;
            }
            case "widget":
                size(f, 4, Integer.MAX_VALUE);
                c.setWidget(num(f[1]), num(f[2]), join(f, 3));
                break;
            case "config":
                size(f, 3, Integer.MAX_VALUE);
                c.getConfig().put(f[1], join(f, 2));
                break;
            default:
                throw new IllegalArgumentException("unknown entry " + f[0]);
        }
    }

    private static void player(Client c, String[] f) {
        size(f, 3, Integer.MAX_VALUE);
        Player p = c.getLocalPlayer();
        ((Entity) p).setTile(at(f[1], f[2]));
        p.setMoving(false);
        p.setAnimation(-1);
        c.setDialogOpen(false);
        for (int i = 3; i < f.length; i++) {
            String flag = f[i];
            if (flag.equals("moving")) {
                p.setMoving(true);
            } else if (flag.equals("running")) {
                c.setRunEnabled(true);
            } else if (flag.equals("dialog")) {
                c.setDialogOpen(true);
            } else if (flag.startsWith("animation=")) {
                p.setAnimation(num(flag.substring("animation=".length())));
            } else if (flag.startsWith("run=")) {
                c.setRunEnergy(num(flag.substring("run=".length())));
            } else if (flag.startsWith("spec=")) {
                c.setSpecEnergy(num(flag.substring("spec=".length())));
            } else {
                throw new IllegalArgumentException("unknown player flag " + flag);
            }
        }
    }

    private static void item(Client c, String[] f) {
        size(f, 4, 5);
        int id = num(f[1]);
        int count = num(f[3]);
        if (count < 0) {
            throw new IllegalArgumentException("negative count");
        }
        String[] actions = f.length > 4 ? actions(f[4]) : null;
        List<Item> inventory = c.getInventory();
        int at = inventory.size();
        for (int i = 0; i < inventory.size(); i++) {
            if (inventory.get(i).getId() == id) {
                at = i;
                break;
            }
        }
        inventory.removeIf(item -> item.getId() == id);
        at = Math.min(at, inventory.size());
        // Adds count separate Item entries with no upper limit on the list, unlike the game's
        // inventory, which holds at most 28 slots.
        for (int i = 0; i < count; i++) {
            inventory.add(at + i, new Item(id, f[2], actions));
        }
    }

    private static void object(Client c, String[] f) {
        size(f, 5, 8);
        int tail = f.length - 5;
        String[] actions = tail == 1 || tail == 3 ? actions(f[5]) : null;
        int width = 1;
        int height = 1;
        if (tail >= 2) {
            width = num(f[f.length - 2]);
            height = num(f[f.length - 1]);
            if (width < 1 || height < 1) {
                throw new IllegalArgumentException("size must be at least 1x1");
            }
        }
        GameObject object = new GameObject(num(f[1]), f[2], at(f[3], f[4]), actions, width, height);
        c.getObjects().removeIf(o -> object.getWorldLocation().equals(o.getWorldLocation()));
        c.getObjects().add(object);
    }

    private static void size(String[] f, int min, int max) {
        if (f.length < min || f.length > max) {
            throw new IllegalArgumentException("wrong number of fields for " + f[0]);
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private static boolean bool(String s) {
        if (s.equals("true") || s.equals("false")) {
            return Boolean.parseBoolean(s);
        }
        throw new IllegalArgumentException("not true or false: " + s);
    }

    private static WorldPoint at(String x, String y) {
        // Every tile is built on plane 0, the third WorldPoint argument, so an entry cannot place
        // anything on the upper planes that the game world has.
        return new WorldPoint(num(x), num(y), 0);
    }

    private static String[] actions(String s) {
        String[] a = s.split(",", -1);
        for (int i = 0; i < a.length; i++) {
            a[i] = a[i].trim();
        }
        return a;
    }

    private static String join(String[] f, int from) {
        return String.join("|", Arrays.asList(f).subList(from, f.length));
    }
}

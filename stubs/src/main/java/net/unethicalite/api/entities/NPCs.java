// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs {
    private NPCs() {
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return nearest(Static.getClient().getLocalPlayer(), filter);
    }

    public static NPC getNearest(int... ids) {
        return nearest(Static.getClient().getLocalPlayer(), hasId(ids));
    }

    public static NPC getNearest(WorldPoint to, int... ids) {
        return nearest(to, hasId(ids));
    }

    public static NPC getNearest(WorldPoint to, Predicate<NPC> filter) {
        return nearest(to, filter);
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        List<NPC> result = new ArrayList<>();
        for (NPC npc : Static.getClient().getNpcs()) {
            if (filter.test(npc)) {
                result.add(npc);
            }
        }
        return result;
    }

    private static Predicate<NPC> hasId(int... ids) {
        return npc -> {
            for (int id : ids) {
                if (npc.getId() == id) {
                    return true;
                }
            }
            return false;
        };
    }

    private static NPC nearest(Locatable from, Predicate<NPC> filter) {
        NPC best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (NPC npc : getAll(filter)) {
            int d = from.distanceTo(npc);
            if (best == null || d < bestDistance) {
                best = npc;
                bestDistance = d;
            }
        }
        return best;
    }
}

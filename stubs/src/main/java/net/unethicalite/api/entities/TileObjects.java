// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects {
    private TileObjects() {
    }

    public static TileObject getFirstAt(WorldPoint tile, Predicate<TileObject> filter) {
        for (TileObject o : Static.getClient().getObjects()) {
            if (tile.equals(o.getWorldLocation()) && filter.test(o)) {
                return o;
            }
        }
        return null;
    }

    public static TileObject getFirstAt(int x, int y, int plane, int... ids) {
        return getFirstAt(new WorldPoint(x, y, plane), hasId(ids));
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(hasId(ids));
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        Locatable from = Static.getClient().getLocalPlayer();
        TileObject best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (TileObject o : Static.getClient().getObjects()) {
            if (!filter.test(o)) {
                continue;
            }
            int d = from.distanceTo(o);
            if (best == null || d < bestDistance) {
                best = o;
                bestDistance = d;
            }
        }
        return best;
    }

    private static Predicate<TileObject> hasId(int... ids) {
        return o -> {
            for (int id : ids) {
                if (o.getId() == id) {
                    return true;
                }
            }
            return false;
        };
    }
}

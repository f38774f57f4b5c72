// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.Entity;

public class TileObject extends Entity {
    public TileObject(int id, String name, WorldPoint tile, String[] actions) {
        super(id, name, tile, actions);
    }
}

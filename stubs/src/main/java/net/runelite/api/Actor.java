// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import standin.Entity;

public class Actor extends Entity {
    public Actor(int id, String name, WorldPoint tile, String[] actions) {
        super(id, name, tile, actions);
    }

    public WorldArea getWorldArea() {
        // Always 1 by 1 in this stub, whereas RuneLite sizes the area to the actor.
        return new WorldArea(getWorldLocation(), 1, 1);
    }
}

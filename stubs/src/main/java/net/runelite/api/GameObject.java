// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject {
    private final int width;
    private final int height;

    public GameObject(int id, String name, WorldPoint tile, String[] actions, int width, int height) {
        super(id, name, tile, actions);
        this.width = width;
        this.height = height;
    }

    public WorldArea getWorldArea() {
        return new WorldArea(getWorldLocation(), width, height);
    }
}

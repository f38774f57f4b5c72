// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor {
    public NPC(int id, String name, WorldPoint tile, String[] actions) {
        super(id, name, tile, actions);
    }

    @Override
    public void interact(String... actions) {
        super.interact(actions);
        Static.getClient().getLocalPlayer().setInteracting(this);
    }
}

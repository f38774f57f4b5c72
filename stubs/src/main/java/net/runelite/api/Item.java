// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api;

import standin.Entity;

public class Item extends Entity {
    public Item(int id, String name, String[] actions) {
        super(id, name, null, actions);
    }
}

// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api;

import net.runelite.api.Locatable;

public interface SceneEntity extends Locatable {
    int getId();

    String getName();

    boolean hasAction(String... actions);

    void interact(String... actions);

    void interact(int index);
}

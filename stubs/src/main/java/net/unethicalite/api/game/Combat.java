// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Combat {
    private Combat() {
    }

    public static int getSpecEnergy() {
        return Static.getClient().getSpecEnergy();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.log("toggle spec");
        client.setSpecEnabled(!client.isSpecEnabled());
    }
}

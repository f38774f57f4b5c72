// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public final class Equipment {
    private Equipment() {
    }

    public static boolean contains(int... ids) {
        for (int id : ids) {
            if (Static.getClient().getEquipment().contains(id)) {
                return true;
            }
        }
        return false;
    }
}

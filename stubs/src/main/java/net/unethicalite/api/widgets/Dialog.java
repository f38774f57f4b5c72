// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Dialog {
    private Dialog() {
    }

    public static boolean isOpen() {
        return Static.getClient().isDialogOpen();
    }
}

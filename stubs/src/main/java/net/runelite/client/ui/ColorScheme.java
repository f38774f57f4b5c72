// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme {
    public static final Color BRAND_ORANGE = new Color(255, 140, 0);

    private ColorScheme() {
    }
}

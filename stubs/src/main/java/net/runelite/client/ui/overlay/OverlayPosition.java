// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    BOTTOM_LEFT
}

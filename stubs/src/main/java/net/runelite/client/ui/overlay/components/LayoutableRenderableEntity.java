// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.client.ui.overlay.components;

public interface LayoutableRenderableEntity {
}

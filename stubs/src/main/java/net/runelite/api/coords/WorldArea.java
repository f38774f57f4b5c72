// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api.coords;

public final class WorldArea {
    private final WorldPoint southWest;
    private final int width;
    private final int height;

    public WorldArea(WorldPoint southWest, int width, int height) {
        this.southWest = southWest;
        this.width = width;
        this.height = height;
    }

    public boolean contains(WorldPoint p) {
        return p != null
                && p.getPlane() == southWest.getPlane()
                && p.getX() >= southWest.getX() && p.getX() < southWest.getX() + width
                && p.getY() >= southWest.getY() && p.getY() < southWest.getY() + height;
    }

    public int distanceTo2D(WorldPoint p) {
        int dx = gap(p.getX(), southWest.getX(), southWest.getX() + width - 1);
        int dy = gap(p.getY(), southWest.getY(), southWest.getY() + height - 1);
        return Math.max(dx, dy);
    }

    private static int gap(int v, int low, int high) {
        if (v < low) {
            return low - v;
        }
        if (v > high) {
            return v - high;
        }
        return 0;
    }
}

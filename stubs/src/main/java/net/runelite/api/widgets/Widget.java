// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.api.widgets;

public class Widget {
    private final String text;

    public Widget(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

public class TitleComponent implements LayoutableRenderableEntity {
    private final Color color;
    private final String text;

    private TitleComponent(Color color, String text) {
        this.color = color;
        this.text = text;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Color getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public static class Builder {
        private Color color;
        private String text;

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public TitleComponent build() {
            return new TitleComponent(color, text);
        }
    }
}

// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

public final class FireworkEffect {
    public final Color colour;
    public final boolean flicker;

    private FireworkEffect(Color colour, boolean flicker) {
        this.colour = colour;
        this.flicker = flicker;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Color colour;
        private boolean flicker;

        /**
         * Replaces the colour, where Bukkit's builder adds each colour to a list.
         */
        public Builder withColor(Color colour) {
            this.colour = colour;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(colour, flicker);
        }
    }
}

// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

public final class Color {
    public static final Color BLUE = new Color(0x0000FF);

    public final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}

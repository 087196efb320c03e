// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment OXYGEN = new Enchantment("oxygen");

    public final String key;

    private Enchantment(String key) {
        this.key = key;
    }
}

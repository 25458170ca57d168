// Stand-in for the Bukkit API's ChatColor: the colour work is handed on to bungeecord-chat's ChatColor.
package org.bukkit;

public enum ChatColor {
    AQUA, DARK_GRAY, GRAY, RESET;

    @Override
    public String toString() {
        return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }

    public static String stripColor(String input) {
        return net.md_5.bungee.api.ChatColor.stripColor(input);
    }
}

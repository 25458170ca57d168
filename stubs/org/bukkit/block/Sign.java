// Stand-in for the Bukkit API's Sign: the four text lines of a sign block.
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines = {"", "", "", ""};

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }
}

// Stand-in for the Bukkit API's BlockState: the state of a block that carries no data of its own.
package org.bukkit.block;

public class BlockState {
}

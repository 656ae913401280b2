// Stand-in for the Bukkit API: a block's type captured at one moment; update() writes it back.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState
{
	final Block block;
	final Material type;
	BlockState(Block block, Material type) { this.block = block; this.type = type; }
	public void update() { block.setType(type); }
}

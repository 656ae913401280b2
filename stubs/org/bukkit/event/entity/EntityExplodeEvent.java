// Stand-in for the Bukkit API: an explosion about to destroy the listed blocks.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event
{
	final List<Block> blocks;
	public EntityExplodeEvent(List<Block> blocks) { this.blocks = blocks; }
	public List<Block> blockList() { return blocks; }
}

// Stand-in for the Bukkit API's Player: a command sender who looks at a block.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}

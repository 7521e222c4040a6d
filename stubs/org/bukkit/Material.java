// Stand-in for the Bukkit API's Material: the huge mushrooms this plug-in places, and the stand-in server's first block.
package org.bukkit;

public enum Material
{
	STONE, HUGE_MUSHROOM_1, HUGE_MUSHROOM_2
}

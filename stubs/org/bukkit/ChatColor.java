// Stand-in for the Bukkit API's ChatColor: only the colours this plug-in uses, as chat colour codes.
package org.bukkit;

public enum ChatColor
{
	GOLD('6'), BLUE('9');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "\u00a7" + code;
	}
}

// Stand-in for the Bukkit API's CommandSender: whoever sends a command and reads the answer.
package org.bukkit.command;

public interface CommandSender
{
	boolean isOp();

	void sendMessage(String message);
}

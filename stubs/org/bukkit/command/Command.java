// Stand-in for the Bukkit API's Command: the command that plugin.yml names, handed to onCommand.
package org.bukkit.command;

/**
 * Concrete and nameless here; Bukkit's Command is abstract and takes a name.
 */
public class Command
{
}

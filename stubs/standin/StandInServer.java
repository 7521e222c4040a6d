// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, enables it, hands it the commands typed
// on standard input from an op player who looks at one block, and disables it at the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer
{
	public final JavaPlugin plugin;
	public final Block block = new Block(Material.STONE);
	public boolean op = true;
	private final PrintStream out;
	private final Map<String, Map<String, Object>> commands;

	public final Player player = new Player()
	{
		public boolean isOp()
		{
			return op;
		}

		public void sendMessage(String message)
		{
			out.println(message);
		}

		public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance)
		{
			// Every look returns the same block whatever the arguments, unlike a real player's
			// line of sight.
			return block;
		}
	};

	public StandInServer(File workingFolder, PrintStream out) throws Exception
	{
		this.out = out;
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		commands = description.getCommands();
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(description, new File(workingFolder, "plugins" + File.separator + description.getName()));
		plugin.onEnable();
	}

	public void command(String line)
	{
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		if (words[0].isEmpty())
		{
			return;
		}
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet())
		{
			Object aliases = command.getValue().get("aliases");
			if (words[0].equalsIgnoreCase(command.getKey()) || aliases instanceof List && ((List<?>) aliases).contains(words[0].toLowerCase()))
			{
				// A false result prints only Usage: / and the label here, where Bukkit sends the
				// usage text from plugin.yml.
				if (!plugin.onCommand(player, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
				{
					out.println("Usage: /" + words[0]);
				}
				out.println("Block: " + block.getType() + ", data " + block.getData());
				return;
			}
		}
		out.println("Unknown command");
	}

	public void stop()
	{
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(new File("."), System.out);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine())
		{
			server.command(line);
		}
		server.stop();
	}
}

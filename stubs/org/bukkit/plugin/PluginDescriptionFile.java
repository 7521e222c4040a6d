// Stand-in for the Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> values;

	/**
	 * Nothing is checked; Bukkit rejects plugin.yml lacking name, version or main.
	 */
	public PluginDescriptionFile(InputStream input)
	{
		values = new Yaml().load(input);
	}

	public String getName()
	{
		return String.valueOf(values.get("name"));
	}

	public String getVersion()
	{
		return String.valueOf(values.get("version"));
	}

	public String getMain()
	{
		return String.valueOf(values.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) values.get("commands");
	}
}

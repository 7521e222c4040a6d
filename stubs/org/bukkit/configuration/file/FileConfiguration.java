// Stand-in for the Bukkit API's FileConfiguration: flat keys with defaults, kept in a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	/**
	 * Keys stay flat here, while Bukkit splits a path at each dot into nested sections.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public class Options
	{
		private boolean copyDefaults;

		public Options copyDefaults(boolean value)
		{
			copyDefaults = value;
			return this;
		}
	}

	public Options options()
	{
		return options;
	}

	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}

	public String getString(String path)
	{
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public String getString(String path, String def)
	{
		String value = getString(path);
		return value == null ? def : value;
	}

	public void load(File file) throws IOException
	{
		// A missing file is skipped here; Bukkit's load throws FileNotFoundException.
		if (file.exists())
		{
			try (Reader reader = new FileReader(file))
			{
				Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null)
				{
					values.putAll(loaded);
				}
			}
		}
	}

	public void save(File file) throws IOException
	{
		Map<String, Object> saved = new LinkedHashMap<String, Object>();
		if (options.copyDefaults)
		{
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file))
		{
			new Yaml(dumperOptions).dump(saved, writer);
		}
	}
}

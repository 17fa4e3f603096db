// Stand-in for the Bukkit API: a configuration read from and written to a YAML file by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public void load(File file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			values.clear();
			read(this, new Yaml().load(in));
		}
	}

	/**
	 * Data that is not a map is ignored here; Bukkit rejects a top level that is not a map.
	 */
	private static void read(ConfigurationSection section, Object data) {
		if (data instanceof Map)
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet())
				if (entry.getValue() instanceof Map)
					read(section.createSection(String.valueOf(entry.getKey())), entry.getValue());
				else
					section.set(String.valueOf(entry.getKey()), entry.getValue());
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Parent folders are not made here, unlike Bukkit's save, which creates them first.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(write(this), out);
		}
	}

	private static Map<String, Object> write(ConfigurationSection section) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : section.getValues(false).entrySet())
			map.put(entry.getKey(), entry.getValue() instanceof ConfigurationSection
					? write((ConfigurationSection) entry.getValue()) : entry.getValue());
		return map;
	}
}

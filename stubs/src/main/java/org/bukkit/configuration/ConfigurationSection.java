// Stand-in for the Bukkit API: keys and their values; a nested section is a value of its own.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Paths are single keys here: a dot does not reach into a nested section as it does in Bukkit.
	 */
	public void set(String path, Object value) {
		if (value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		values.put(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = values.get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** Only this section's own keys are given, nested sections as values, whatever deep says. */
	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<String, Object>(values);
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if (values.get(path) instanceof List)
			for (Object item : (List<?>) values.get(path))
				list.add(String.valueOf(item));
		return list;
	}

	public int getInt(String path, int def) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String path, long def) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = values.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}
}

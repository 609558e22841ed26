package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

/** Stand-in for a section of a plugin's config.yml: values under plain keys, no dotted paths. */
public class ConfigurationSection {
	private final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String key) {
		Object value = values.get(key);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/**
	 * The deep flag is ignored; Bukkit with true also lists nested keys as dotted paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public Map<String, Object> getValues(boolean deep) {
		return values;
	}

	public Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}
}

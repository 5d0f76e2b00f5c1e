// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values by dotted path ("a.b"); saved as nested YAML through snakeyaml. */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** The top-level keys, or with deep every full path. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (String path : all().keySet()) {
			keys.add(deep ? path : path.split("\\.")[0]);
		}
		return keys;
	}

	public void set(String path, Object value) {
		// Only this exact path is removed, so keys under it such as "a.b" stay after set("a",
		// null), while in Bukkit that removes the whole section.
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** The values, and the defaults under them when copyDefaults is on. */
	private Map<String, Object> all() {
		Map<String, Object> all = new LinkedHashMap<>();
		if (options.copyDefaults) {
			all.putAll(defaults);
		}
		all.putAll(values);
		return all;
	}

	public void load(File file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			flatten("", new Yaml().load(in));
		}
	}

	private void flatten(String prefix, Object node) {
		if (node instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
				flatten(prefix + entry.getKey() + ".", entry.getValue());
			}
		} else if (!prefix.isEmpty()) {
			values.put(prefix.substring(0, prefix.length() - 1), node);
		}
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		Map<String, Object> root = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : all().entrySet()) {
			String[] parts = entry.getKey().split("\\.");
			Map<String, Object> section = root;
			for (int i = 0; i < parts.length - 1; i++) {
				section = (Map<String, Object>) section.computeIfAbsent(parts[i], k -> new LinkedHashMap<>());
			}
			section.put(parts[parts.length - 1], entry.getValue());
		}
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(root, out);
		}
	}
}

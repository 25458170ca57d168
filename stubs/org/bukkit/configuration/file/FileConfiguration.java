// Stand-in for the Bukkit API's FileConfiguration: YAML read with SnakeYAML, reached by dotted paths whose keys
// compare as strings, so "price.level.2" finds a numeric key; a missing key reads as false, 0 or null.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<Object, Object> root;

    public FileConfiguration(InputStream stream) {
        Map<Object, Object> loaded = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        this.root = loaded == null ? new LinkedHashMap<>() : loaded;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Sets the value in the loaded configuration; the file is left as it is.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        // Unlike Bukkit, where a null value removes the key and creates no missing sections, this
        // stub creates the sections and stores the null, which still reads back as missing.
        String[] keys = path.split("\\.");
        Map<Object, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = find(section, keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<>();
                put(section, keys[i], child);
            }
            section = (Map<Object, Object>) child;
        }
        put(section, keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = find((Map<?, ?>) node, key);
        }
        return node;
    }

    private static Object find(Map<?, ?> section, String key) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            if (String.valueOf(entry.getKey()).equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static void put(Map<Object, Object> section, String key, Object value) {
        section.keySet().removeIf(existing -> String.valueOf(existing).equals(key));
        section.put(key, value);
    }
}

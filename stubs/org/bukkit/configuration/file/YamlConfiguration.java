// Stand-in for the Bukkit API: a YAML file (empty when missing) read and written with SnakeYAML; dotted paths reach into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
	Map<String, Object> root = new LinkedHashMap<String, Object>();

	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration conf = new YamlConfiguration();
		try (Reader r = Files.newBufferedReader(file.toPath()))
		{
			Map<String, Object> m = new Yaml().load(r);
			if (m != null) conf.root = m;
		}
		catch (IOException e) {}
		return conf;
	}

	public Object get(String path)
	{
		Object o = root;
		// Sections come back as plain Maps, unlike Bukkit, which returns a ConfigurationSection.
		for (String key : path.split("\\.")) o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		return o;
	}

	public int getInt(String path) { return getInt(path, 0); }
	public int getInt(String path, int def) { Object o = get(path); return o instanceof Number ? ((Number) o).intValue() : def; }
	public String getString(String path) { Object o = get(path); return o == null ? null : o.toString(); }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			Object o = m.get(keys[i]);
			if (!(o instanceof Map))
			{
				if (value == null) return;
				m.put(keys[i], o = new LinkedHashMap<String, Object>());
			}
			m = (Map<String, Object>) o;
		}
		if (value == null) m.remove(keys[keys.length - 1]);
		else m.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException
	{
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = Files.newBufferedWriter(file.toPath())) { new Yaml(options).dump(root, w); }
	}
}

// Stand-in for the Bukkit API: the fields of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	final Map<String, Object> map;
	public PluginDescriptionFile(InputStream in) { map = new Yaml().load(in); }
	public String getName() { return String.valueOf(map.get("name")); }
	public String getVersion() { return String.valueOf(map.get("version")); }
	/**
	 * A missing key gives the string "null", whereas Bukkit rejects such a plugin.yml.
	 */
	public String getMain() { return String.valueOf(map.get("main")); }
}

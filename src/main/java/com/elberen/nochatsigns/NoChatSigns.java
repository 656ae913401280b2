/*
 * Plugin entry point that keeps every registered sign in the static signs list and persists it to
 * plugins/NoChatSigns/signs.yml. Entries are stored under SignData.<index>, and SignData.size
 * holds the count. Loading rebuilds each sign from its world name and block coordinates. Entries
 * that fail to load are kept raw in skipped, and saving writes them back after the live ones.
 * onEnable registers the listener and loads, onDisable saves, and the other classes call saveSigns
 * and removeIndex whenever the list changes.
 */
package com.elberen.nochatsigns;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NoChatSigns extends JavaPlugin
{
	public NoChatSigns plugin = this;
	
	public static PluginManager pm;
	public static PluginDescriptionFile pdf;
	public static ArrayList<NoChatSign> signs = new ArrayList<NoChatSign>();
	/**
	 * Raw config sections that failed to load. They are saved again at the indexes after the live
	 * signs, so an entry whose world was missing at load stays in the file.
	 */
	public static ArrayList<Object> skipped = new ArrayList<Object>();
	
	public void onEnable()
	{
		pm = this.getServer().getPluginManager();
		pm.registerEvents(new NoChatSignListener(), this);
		pdf = this.getDescription();
		
		loadSigns();
	
		Bukkit.getServer().getLogger().info(pdf.getName() + " v" + pdf.getVersion() + " by sampleauthor has been enabled!");
	}
	
	public void onDisable()
	{
		saveSigns();
		Bukkit.getServer().getLogger().info(pdf.getName() + " v" + pdf.getVersion() + " by sampleauthor has been disabled!");
	}
	
	public static void loadSigns()
	{
		Bukkit.getServer().getLogger().info("[NoChatSigns] Loading sign data...");
		File file = new File("plugins/NoChatSigns/signs.yml");
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
		
		// A missing or empty file gives a size of 0, so nothing loads.
		int indexSize = conf.getInt("SignData.size", 0);
		for (int i=0; i<indexSize; i++)
		{
			try 
			{
				int blockX = conf.getInt("SignData." + i + ".block.x");
				int blockY = conf.getInt("SignData." + i + ".block.y");
				int blockZ = conf.getInt("SignData." + i + ".block.z");
				String worldName = conf.getString("SignData." + i + ".block.world");
				int range = conf.getInt("SignData." + i + ".range");
				boolean notifyPlayer = conf.getBoolean("SignData." + i + ".notifyPlayer");

				// For an unknown or unloaded world this call fails, and the catch sends the entry
				// to skipped.
				Block block = Bukkit.getWorld(worldName).getBlockAt(blockX, blockY, blockZ);
				signs.add(new NoChatSign(block, range, notifyPlayer));
			}
			catch (Exception e)
			{
				Bukkit.getServer().getLogger().severe("[NoChatSigns] Failed loading sign data!");
				skipped.add(conf.get("SignData." + i));
				e.printStackTrace();
			}
		}
	}
	
	public static void saveSigns()
	{
		Bukkit.getServer().getLogger().info("[NoChatSigns] Saving sign data...");
		File file = new File("plugins/NoChatSigns/signs.yml");
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
		try {
			// Indexes run from 0 to signs.size()-1 for live signs, and the skipped entries come
			// next. For example, 3 signs and 1 skipped give a size of 4, with the skipped entry at
			// index 3.
			conf.set("SignData.size", signs.size() + skipped.size());
			for (int i=0; i<signs.size(); i++)
			{
				NoChatSign nSign = signs.get(i);
				conf.set("SignData." + i + ".block.x", nSign.sign.getX());
				conf.set("SignData." + i + ".block.y", nSign.sign.getY());
				conf.set("SignData." + i + ".block.z", nSign.sign.getZ());
				conf.set("SignData." + i + ".block.world", nSign.sign.getWorld().getName());
				conf.set("SignData." + i + ".range", nSign.range);
				conf.set("SignData." + i + ".notifyPlayer", nSign.notifyPlayer);
			}
			for (int i=0; i<skipped.size(); i++) conf.set("SignData." + (signs.size() + i), skipped.get(i));
			conf.save(file);
		}
		catch (Exception e) {
			Bukkit.getServer().getLogger().severe("[NoChatSigns] Failed saving sign data!");
			e.printStackTrace();
		}
	}
	
	public static void removeIndex(int index)
	{
		// The list is about to shrink by one, so saveSigns will no longer write the current
		// highest index, and it is cleared here first. With 3 signs and 1 skipped, index 3 is
		// erased, then saving rewrites indexes 0 to 2 for the 2 remaining signs and the skipped
		// entry.
		int i = signs.size() + skipped.size() - 1;
		File file = new File("plugins/NoChatSigns/signs.yml");
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
		try {
			conf.set("SignData." + i + ".block.x", null);
			conf.set("SignData." + i + ".block.y", null);
			conf.set("SignData." + i + ".block.z", null);
			conf.set("SignData." + i + ".block.world", null);
			conf.set("SignData." + i + ".range", null);
			conf.set("SignData." + i + ".notifyPlayer", null);
			conf.set("SignData." + i, null);
			conf.save(file);
		}
		catch (Exception e) {
			Bukkit.getServer().getLogger().severe("[NoChatSigns] Failed removing ghost data from sign!");
		}
		// Later signs shift down one index in the list and, after saveSigns, in the file as well.
		signs.remove(index);
		saveSigns();
	}
}

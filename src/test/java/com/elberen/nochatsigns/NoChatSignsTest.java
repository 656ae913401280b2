/*
 * Drives the plug-in through the Server stub with the same action lines that Server.main reads
 * from the console. Each test then checks the returned events, the captured console text, the
 * static sign list and the saved YAML. Output goes to an in-memory stream, so log lines count too,
 * because the stub's handler prints through System.out when each record is published. Calling
 * stop() and then start() imitates a restart: stop() runs onDisable and writes world.txt, which
 * the next Server constructor reads back.
 */
package com.elberen.nochatsigns;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.junit.Before;
import org.junit.Test;

// Runs in a working folder outside the project (pom.xml).
public class NoChatSignsTest
{
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final File file = new File("plugins/NoChatSigns/signs.yml");
	Server server;

	@Before
	public void setUp() throws Exception
	{
		// Both files are deleted so every test starts with no saved signs and an empty world;
		// otherwise a world.txt left by an earlier stop() would be loaded by the new Server.
		file.delete();
		new File("world.txt").delete();
		System.setOut(new PrintStream(out, true));
		start();
	}

	// As a new server process: no signs in memory; admin may create and destroy, bob may do nothing.
	void start() throws Exception
	{
		// These lists are static, so a new Server alone would keep entries from the previous test.
		NoChatSigns.signs.clear();
		NoChatSigns.skipped.clear();
		server = new Server();
		server.enable();
		act("join admin ncs.create ncs.destroy");
		act("join bob");
	}

	Event act(String line) { return server.act(line); }
	/**
	 * Example: "0 64 0 [NCS] 5 true" sets a sign post at 0 64 0 with lines [NCS], 5, true and an
	 * empty fourth line, and returns the first line as the listeners left it.
	 */
	String sign(String line) { return ((SignChangeEvent) act("sign admin " + line)).getLines()[0]; }
	void moves(String... to) { for (String t : to) act("move bob " + t); }
	/**
	 * Splitting "x a x" on "x" with limit -1 keeps the trailing empty piece, which gives three
	 * pieces and so two matches.
	 */
	int count(String text) { return out.toString().split(Pattern.quote(text), -1).length - 1; }
	YamlConfiguration saved() { return YamlConfiguration.loadConfiguration(file); }

	@Test
	public void enableAndDisable() throws Exception
	{
		assertEquals(1, count("[INFO] NoChatSigns v1.0 by sampleauthor has been enabled!"));
		sign("0 64 0 [NCS] 5 true");
		// The file is deleted first, so the size check below passes only if onDisable writes the
		// file again.
		file.delete();
		server.stop();
		assertEquals(1, count("[INFO] NoChatSigns v1.0 by sampleauthor has been disabled!"));
		assertEquals(1, saved().getInt("SignData.size"));
	}

	@Test
	public void makeSign()
	{
		assertEquals(ChatColor.AQUA + "[NCS]", sign("0 64 0 [NCS] 5 true"));
		assertEquals(1, count("[to admin] [" + ChatColor.AQUA + "NoChatSigns" + ChatColor.WHITE + "] created NCS sign!"));
		assertEquals(1, NoChatSigns.signs.size());
		assertEquals(5, saved().getInt("SignData.0.range"));
	}

	@Test
	public void noChatInZone()
	{
		// Eve's chat is cancelled before any sign exists, and listeners are expected to leave that
		// flag set.
		Event muted = new PlayerChatEvent(server.join("eve"), "hi");
		muted.setCancelled(true);
		assertTrue(server.getPluginManager().callEvent(muted).isCancelled());
		sign("0 64 0 [NoChatSign] 5 false");
		assertTrue(act("chat bob hi").isCancelled());
		assertEquals(1, count("[to bob] " + ChatColor.RED + "You may not chat here!"));
		moves("10 64 0");
		act("chat bob hello");
		assertEquals(1, count("<bob> hello"));
	}

	@Test
	public void overrideNeedsPermissionAndPrefix()
	{
		sign("0 64 0 [NCS] 5 false");
		act("join mod ncs.override");
		// The chat text is everything after the name, ".ncs hi .ncs there", and the expected
		// output has both prefixes gone.
		act("chat mod .ncs hi .ncs there");
		assertEquals(1, count("<mod> hi there"));
		assertTrue(act("chat mod hi").isCancelled());
		assertTrue(act("chat bob .ncs hi").isCancelled());
	}

	@Test
	public void enterAndLeaveMessagesOnlyForTrue()
	{
		sign("0 64 0 [NCS] 5 true");
		sign("30 64 0 [NCS] 5 false");
		// Bob starts inside the first zone, but join fires no move event. So 10 is outside, 1
		// enters with one message, 2 stays inside, 10 leaves with one message, and 30 and 40 enter
		// and leave the false zone with no message.
		moves("10 64 0", "1 64 0", "2 64 0", "10 64 0", "30 64 0", "40 64 0");
		assertEquals(1, count("[to bob] [" + ChatColor.AQUA + "NoChatSigns" + ChatColor.WHITE + "] You are now in a no-chat zone!"));
		assertEquals(1, count("You have left the no-chat zone!"));
	}

	@Test
	public void brokenSignCleanup()
	{
		sign("0 64 0 [NCS] 5 true");
		// setblock fires no event, so the broken sign is expected to be noticed during the next
		// move.
		act("setblock 0 64 0 stone");
		moves("1 64 1");
		assertTrue(NoChatSigns.signs.isEmpty());
		assertEquals(1, count("Removed sign with corrupt data @ 0 64 0"));
		assertEquals(0, saved().getInt("SignData.size", -1));
	}

	@Test
	public void breakProtection()
	{
		sign("0 64 0 [NCS] 5 true");
		assertTrue(act("break bob 0 64 0").isCancelled());
		assertTrue(act("break bob 0 63 0").isCancelled());
		assertFalse(act("break bob 1 63 0").isCancelled());
		assertEquals(Material.SIGN_POST, server.getWorld("world").getBlockAt(0, 64, 0).getType());
		assertFalse(act("break admin 0 64 0").isCancelled());
		assertEquals(1, count("removed NCS sign!"));
		assertTrue(NoChatSigns.signs.isEmpty());
		assertEquals(0, saved().getInt("SignData.size", -1));
	}

	@Test
	public void placeProtection()
	{
		sign("0 64 0 [NCS] 5 true");
		assertTrue(act("place bob 0 64 1").isCancelled());
		assertFalse(act("place bob 1 64 1").isCancelled());
		assertFalse(act("place admin 0 65 0").isCancelled());
	}

	@Test
	public void explosion()
	{
		sign("0 64 0 [NCS] 5 true");
		sign("9 64 0 [NCS] 5 true");
		// 9 62 0 is two below the second sign and removes neither sign, while 0 63 0, under the
		// first sign, and 9 64 0, the sign itself, each unregister one.
		act("explode 9 62 0");
		assertEquals(2, NoChatSigns.signs.size());
		act("explode 0 63 0");
		act("explode 9 64 0");
		assertTrue(NoChatSigns.signs.isEmpty());
		assertEquals(2, count("[NoChatSigns] NoChatSign unregistered by explosion."));
	}

	@Test
	public void persistence() throws Exception
	{
		sign("0 64 0 [NCS] 5 true");
		server.stop();
		start();
		moves("1 64 1");
		assertEquals(1, NoChatSigns.signs.size());
		assertTrue(act("chat bob hi").isCancelled());
	}

	@Test
	public void rangeTextAndPermissionRules()
	{
		// A range of 1 and a non-number both turn the first line dark red and keep its case; "yes"
		// on the third line leaves the sign untouched, and so does bob, who lacks ncs.create.
		assertEquals(ChatColor.DARK_RED + "[NCS]", sign("0 64 0 [NCS] 1 true"));
		assertEquals(ChatColor.DARK_RED + "[ncs]", sign("0 64 0 [ncs] five true"));
		assertEquals("[NCS]", sign("0 64 0 [NCS] 5 yes"));
		assertEquals("[NCS]", ((SignChangeEvent) act("sign bob 0 64 0 [NCS] 5 true")).getLines()[0]);
		assertTrue(NoChatSigns.signs.isEmpty());
		assertFalse(file.exists());
		assertEquals(ChatColor.AQUA + "[NCS]", sign("0 64 0 [NCS] 2 true"));
	}

	@Test
	public void zoneEdgeAndOtherWorld()
	{
		sign("0 64 0 [NCS] 5 false");
		// Offsets of 4 on every axis count as inside a range-5 zone; 5 along x, or -5 along y at 0
		// 59 0, count as outside.
		moves("4 68 -4");
		assertTrue(act("chat bob a").isCancelled());
		moves("5 64 0");
		assertFalse(act("chat bob a").isCancelled());
		moves("0 59 0");
		assertFalse(act("chat bob a").isCancelled());
		server.join("eve").teleport(new Location(new World("other"), 0.5, 64, 0.5));
		assertFalse(act("chat eve a").isCancelled());
	}

	@Test
	public void entryInUnloadedWorldIsSkipped() throws Exception
	{
		sign("0 64 0 [NCS] 5 true");
		sign("9 64 0 [NCS] 5 true");
		YamlConfiguration conf = saved();
		conf.set("SignData.0.block.world", "nether");
		conf.save(file);
		// start() is called without stop(), so onDisable does not run and the edited file is not
		// overwritten.
		start();
		assertEquals(1, NoChatSigns.signs.size());
		assertEquals(9, NoChatSigns.signs.get(0).sign.getX());
		assertEquals(1, count("[SEVERE] [NoChatSigns] Failed loading sign data!"));
		server.stop();
		assertEquals(2, saved().getInt("SignData.size"));
		assertEquals("nether", saved().getString("SignData.1.block.world"));
	}

	@Test
	public void removingOneOfThreeKeepsTwoSlots()
	{
		for (String x : new String[] {"0", "9", "18"}) sign(x + " 64 0 [NCS] 5 true");
		// Removing slot 0 is expected to shift 9 and 18 down to slots 0 and 1 and to delete slot
		// 2.
		act("break admin 0 64 0");
		YamlConfiguration conf = saved();
		assertEquals(2, conf.getInt("SignData.size"));
		assertEquals(9, conf.getInt("SignData.0.block.x"));
		assertEquals(18, conf.getInt("SignData.1.block.x"));
		assertNull(conf.getString("SignData.2"));
	}
}

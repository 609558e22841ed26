/*
 * Runs the plugin end to end: each test writes chest configs under a temporary folder, starts a
 * Server on the test class path, types console lines such as join, click, take, tick and show, and
 * checks the captured standard output and the saved config.yml. A reload line disables and
 * re-enables the plugin, so splitting the output on the enable message separates the runs.
 */
package miscellaneous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of the plugin, run in the stand-in server as a server owner and players run it. */
public class ChestFillerTest {
	private static final String STONE = "time: 1\nitems:\n  s: {id: 1, amount: 1, chance: 1}\n";
	/**
	 * What show prints for one plain stone; counting it tells how many slots hold exactly one
	 * stone with nothing else set.
	 */
	private static final String STONE_SHOWN = "{type=STONE, amount=1, damage=0, name=, lore=[], enchantments={}}";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Puts a chest config where the plugin reads them, before the server starts. */
	private void config(String name, String yml) throws Exception {
		File file = file("ChestConfigs/" + name + ".yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), yml);
	}

	private File file(String path) {
		return new File(dir.getRoot(), "plugins/ChestFiller/" + path);
	}

	/** Starts the server with the plugin from the class path, types the lines, returns what it printed. */
	private String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Server server = new Server(dir.getRoot());
			server.load(getClass().getClassLoader());
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty parts, so a match at the end still counts: 'a,b,' split on
		// ',' gives three parts, a count of 2; quote makes brackets and braces literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void enableWritesTheDefaultsAndLoadsDefaultYml() throws Exception {
		// No config is written first, so linking default succeeding shows enable both wrote
		// default.yml and loaded it in the same start.
		String out = run("join alex", "alex /chestfiller link default");
		assertTrue(out.contains("[ChestFiller] ChestFiller enabled!"));
		assertTrue(out.contains("[to alex] §eLeft-click a block with an inventory."));
		assertTrue(out.endsWith("[ChestFiller] ChestFiller disabled!\n"));
		assertTrue(file("config.yml").exists());
		assertTrue(file("ChestConfigs/default.yml").exists());
	}

	@Test
	public void aChestConfigWithErrorsIsLoggedWithEveryMessageAndNotLoaded() throws Exception {
		// bad fails time, randomness (5 over a time of 0) and both items at once, and every
		// message must be logged, while the notes file without an extension must not stop good
		// from loading.
		config("bad", "time: 0\nrandomness: 5\nitems:\n  a: {id: 1, amount: 1, chance: 0}\n  b: {id: 999, amount: 1, chance: 1}\n");
		config("good", STONE);
		Files.writeString(file("ChestConfigs/notes").toPath(), "no dot, not read");
		String out = run("join alex", "alex /chestfiller link bad", "alex /chestfiller link good");
		assertTrue(out.contains("The yml file bad.yml contains errors"));
		assertTrue(out.contains("Invalid time specified"));
		assertTrue(out.contains("Invalid randomness specified"));
		assertTrue(out.contains("The item a Should have a chance"));
		assertTrue(out.contains("The item b Should have a valid item id"));
		assertTrue(out.contains("There is no chest config named bad."));
		assertEquals(1, count(out, "Left-click a block"));
	}

	@Test
	public void aLinkedChestIsEmptiedAndFilledAfterItsTimeWhileEnoughPlayersAreOnline() throws Exception {
		config("stone", STONE);
		config("sword", "time: 2\nmessage: Filled\nplayers_required: 2\nitems:\n"
				+ "  s: {id: 276-5, amount: 2, chance: 1, name: Blade, lore: [sharp], enchantments: {damage_all: 3}}\n");
		// With players_required 2, the first 40 ticks leave the filled stone in place while alex
		// is alone; once bob joins, the next 40 ticks replace it with the sword and broadcast.
		String out = run("join alex", "setblock 0 64 0 CHEST", "alex /chestfiller fill stone", "click alex 0 64 0",
				"alex /chestfiller link sword", "click alex 0 64 0", "tick 40", "show 0 64 0", "join bob", "tick 40", "show 0 64 0");
		String[] parts = out.split("bob joined the game");
		assertTrue(parts[0].contains("slot 0: " + STONE_SHOWN));
		assertFalse(parts[0].contains("[broadcast]"));
		// Only slot 0 is printed before the disable line, so the stone was cleared before the
		// sword went in.
		assertTrue(parts[1].contains("[broadcast] Filled\nslot 0: {type=DIAMOND_SWORD, amount=2, damage=5, name=Blade, lore=[sharp], enchantments={DAMAGE_ALL=3}}\n[ChestFiller]"));
		assertTrue(Files.readString(file("config.yml").toPath()).contains("world,0,64,0: sword.yml"));
	}

	@Test
	public void triggerOnLootedFillsOnceAfterEachLootingOnly() throws Exception {
		config("loot", "time: 1\ntrigger_on_looted: true\nempty_on_trigger: false\nitems:\n  s: {id: 1, amount: 1, chance: 1}\n");
		// The second take hits an already empty slot; had each take started its own fill, the
		// final show would print amount=2 and the plain stone line would appear once, not twice.
		String out = run("join alex", "setblock 0 64 0 CHEST", "alex /chestfiller link loot", "click alex 0 64 0", "tick 100", "show 0 64 0",
				"take alex 0 64 0 0", "take alex 0 64 0 0", "tick 100", "show 0 64 0");
		assertEquals(2, count(out, "slot 0: " + STONE_SHOWN));
	}

	@Test
	public void fillFillsTheClickedBlockOnce() throws Exception {
		config("stone", STONE);
		String out = run("join alex", "setblock 0 64 0 CHEST", "alex /chestfiller fill stone", "click alex 0 64 0", "tick 100", "show 0 64 0");
		// The line order checks the player reply, the console log naming the file with its .yml
		// extension, then the filled slot.
		assertTrue(out.contains("[to alex] §eBlock has been filled!\n[ChestFiller] Player alex has successfully filled config stone.yml.\nslot 0: " + STONE_SHOWN));
	}

	@Test
	public void anAutorefillChestHasItsContentsBackOneTickAfterATakeAlsoAfterAReload() throws Exception {
		config("stone", STONE);
		String out = run("join alex", "setblock 0 64 0 CHEST", "alex /chestfiller fill stone", "click alex 0 64 0",
				"alex /chestfiller autorefill", "click alex 0 64 0", "take alex 0 64 0 0", "show 0 64 0", "tick 1", "show 0 64 0",
				"reload", "take alex 0 64 0 0", "tick 1", "show 0 64 0");
		// runs[1] is the first start and runs[2] the one after reload; in each, the show right
		// after a take prints nothing and the show one tick later prints the stone once.
		String[] runs = out.split("ChestFiller enabled!");
		assertTrue(runs[1].contains("§eAutorefill has been applied!"));
		assertEquals(1, count(runs[1], STONE_SHOWN));
		assertEquals(1, count(runs[2], STONE_SHOWN));
	}

	@Test
	public void breakingALinkedChestRemovesTheLinkAndItsFills() throws Exception {
		config("loud", "time: 1\nmessage: Filled\nitems:\n  s: {id: 1, amount: 1, chance: 1}\n");
		// tick 20 lets the single fill broadcast; the new chest placed where the broken one stood
		// must stay unfilled through 100 ticks.
		String out = run("join alex", "setblock 0 64 0 CHEST", "alex /chestfiller link loud", "click alex 0 64 0", "tick 20",
				"break alex 0 64 0", "setblock 0 64 0 CHEST", "tick 100");
		assertTrue(out.contains("[to alex] §eChestconfig link has been removed."));
		assertEquals(1, count(out, "[broadcast] Filled"));
	}

	@Test
	public void linksAndAutorefillsAreReadBackOnReloadSkippingThoseThatCannotLoad() throws Exception {
		config("stone", STONE);
		// Entries in the nether world cannot load because the server only has world, so both must
		// be skipped while the world autorefill still loads.
		Files.writeString(file("config.yml").toPath(), "link:\n  nether,0,64,0: stone.yml\nautorefill:\n  nether,2,64,0: []\n"
				+ "  world,2,64,0: [{type: STONE, amount: 1, damage: 0, name: '', lore: [], enchantments: {}}]\n");
		String out = run("join alex", "setblock 0 64 0 CHEST", "setblock 2 64 0 CHEST", "reload", "take alex 2 64 0 0", "tick 1", "show 2 64 0",
				"alex /chestfiller link stone", "click alex 0 64 0", "reload", "tick 20", "show 0 64 0");
		// runs[2] follows the first reload and shows the autorefill read back; runs[3] follows the
		// second and shows the saved link filling the chest again.
		String[] runs = out.split("ChestFiller enabled!");
		assertTrue(runs[2].contains("slot 0: " + STONE_SHOWN));
		assertTrue(runs[3].contains("slot 0: " + STONE_SHOWN));
		Files.writeString(file("config.yml").toPath(), "");
		assertTrue(run().contains("ChestFiller enabled!"));
	}

	@Test
	public void aBlockChangePutsTheSavedItemsBackAndAChangeToANonBlockDropsTheAutorefill() throws Exception {
		config("stone", STONE);
		config("more", "time: 1\nempty_on_trigger: false\nitems:\n  s: {id: 1, amount: 1, chance: 1}\n");
		// Chest 0 turns to stone, a block, and keeps its autorefill; chest 2 turns to a diamond,
		// not a block, and loses it. Chest 4 saves one stone before a fill with more changes it,
		// and the stone set above sends chest 4 a physics event that restores the saved stack; the
		// stone above block 0 reaches a block with no inventory and must not throw.
		String out = run("join alex", "setblock 0 64 0 CHEST", "setblock 2 64 0 CHEST", "setblock 4 64 0 CHEST",
				"alex /chestfiller autorefill", "click alex 0 64 0", "alex /chestfiller autorefill", "click alex 2 64 0",
				"setblock 0 64 0 STONE", "setblock 2 64 0 DIAMOND", "alex /chestfiller fill stone", "click alex 4 64 0", "alex /chestfiller autorefill",
				"click alex 4 64 0", "alex /chestfiller fill more", "click alex 4 64 0", "setblock 4 65 0 STONE", "setblock 0 65 0 STONE", "tick 1", "show 4 64 0");
		String saved = Files.readString(file("config.yml").toPath());
		assertTrue(out.endsWith("slot 0: " + STONE_SHOWN + "\n[ChestFiller] ChestFiller disabled!\n"));
		assertFalse(out.contains("Exception"));
		assertEquals(3, count(out, "Autorefill has been applied!"));
		assertTrue(saved.contains("world,0,64,0") && saved.contains("world,4,64,0"));
		assertFalse(saved.contains("world,2,64,0"));
	}

	@Test
	public void linkTriggerOnLootedAndAutorefillWorkThroughEitherHalfOfADoubleChest() throws Exception {
		config("loot", "time: 1\ntrigger_on_looted: true\nempty_on_trigger: false\nitems:\n  s: {id: 1, amount: 1, chance: 1}\n");
		// The link and the take use half 1, the autorefill half 0; one tick after the take the
		// single stone is back, and after the looted fill half 0 shows two stones.
		String out = run("join alex", "setblock 0 64 0 CHEST", "setblock 1 64 0 CHEST", "alex /chestfiller link loot", "click alex 1 64 0",
				"tick 20", "alex /chestfiller autorefill", "click alex 0 64 0", "take alex 1 64 0 0", "tick 1", "show 1 64 0", "tick 20", "show 0 64 0");
		assertTrue(out.contains("slot 0: " + STONE_SHOWN + "\nslot 0: {type=STONE, amount=2,"));
	}

	@Test
	public void mistakesEndInOneMessageAndChangeNothing() throws Exception {
		config("stone", STONE);
		// The first line has no player name, so the console gets the player-only reply; tick 600
		// equals StateChanger.TIMEOUT of 30 * 20, and the click after it must link nothing.
		String out = run("chestfiller link stone", "join alex", "alex /chestfiller", "alex /chestfiller foo", "alex /chestfiller link",
				"alex /chestfiller link nosuch", "setblock 0 64 0 STONE", "setblock 5 64 0 CHEST", "alex /chestfiller link stone",
				"click alex 0 64 0", "click alex 5 64 0", "alex /chestfiller link stone", "tick 600", "click alex 5 64 0");
		assertTrue(out.contains("[to console] §eOnly a player can use this command."));
		assertTrue(out.contains("[to alex] Invalid number of arguments."));
		assertTrue(out.contains("[to alex] §eUnknown subcommand: foo. Use link, fill or autorefill."));
		assertTrue(out.contains("[to alex] §ePlease name a chest config."));
		assertTrue(out.contains("[to alex] §eThere is no chest config named nosuch."));
		assertTrue(out.contains("[to alex] §eThe block you clicked doesn't have an inventory."));
		assertTrue(out.contains("[to alex] §eThe interaction timed out."));
		// The chest click right after the click on stone also links nothing, so a click on a block
		// without an inventory ends that interaction.
		assertFalse(out.contains("Linking"));
		// With no link made, the saved file still has an empty link map.
		assertTrue(Files.readString(file("config.yml").toPath()).contains("link: {}"));
	}
}

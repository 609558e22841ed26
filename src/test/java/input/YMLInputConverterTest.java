/*
 * Checks chest config validation without a server: each test loads a yml string with SnakeYAML,
 * runs the converter, and inspects either the one combined error message, the values read, or a
 * fill's result.
 */
package input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import miscellaneous.ChestConfig;

import org.bukkit.inventory.Inventory;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

import constraints.MessageConstraint;
import constraints.PlayersRequiredConstraint;
import constraints.RandomnessConstraint;
import constraints.TimeConstraint;
import tasks.FillTask;

/** The rules a chest config must follow: the readers, the constraints, and chance_per_item. */
public class YMLInputConverterTest {

	private static YMLInputConverter converter(String yml) {
		// Every converter is named t.yml, the name that error lines such as the empty_on_trigger
		// one below repeat.
		return new YMLInputConverter(new Yaml().load(yml), "t.yml");
	}

	/** Every error message of the config, or "" when it is valid. */
	private static String errors(String yml) {
		try {
			converter(yml).convert();
			return "";
		} catch (YAMLException e) {
			return e.getMessage();
		}
	}

	private static String item(String name, String fields) {
		// Amount 1 and chance 1 come first, so a field repeated in fields is a duplicate key in
		// the flow map; SnakeYAML keeps the later value, which is how zero gets chance 0 and none
		// gets amount 0.
		return "  " + name + ": {amount: 1, chance: 1, " + fields + "}\n";
	}

	@Test
	public void itemsConstraintChecksChanceAmountIdDamageAndEnchantmentLevels() {
		// worn asks for damage 1562 on id 276, one over the 1561 that Material gives
		// DIAMOND_SWORD, while fresh at 1561 passes; wool passes with 14 even though WOOL's
		// maximum is 0, and durability levels 0 and 101 fail while 100 passes.
		String out = errors("time: 1\nitems:\n" + item("zero", "id: 1, chance: 0") + item("one", "id: 1, chance: 1")
				+ item("none", "id: 1, amount: 0") + item("unknown", "id: 999") + item("worn", "id: 276-1562")
				+ item("fresh", "id: 276-1561") + item("wool", "id: 35-14") + item("low", "id: 1, enchantments: {durability: 0}")
				+ item("high", "id: 1, enchantments: {durability: 101}") + item("top", "id: 1, enchantments: {durability: 100}"));
		// Messages are matched character for character, as with 'The item lowShould', so a wording
		// change in the converter must be made here too.
		assertTrue(out.contains("The item zero Should have a chance between 0 and 1."));
		assertTrue(out.contains("The item none Should have an amount larger than 0."));
		assertTrue(out.contains("The item unknown Should have a valid item id."));
		assertTrue(out.contains("The item worn.The given dmg value 1562 should be between 0 and the maximum durability 1561."));
		assertTrue(out.contains("The item lowShould have valid enchanting levels"));
		assertTrue(out.contains("The item highShould have valid enchanting levels"));
		for (String valid : new String[] {"one", "fresh", "wool", "top"}) assertFalse(out.contains("item " + valid));
		// Ten items with four valid leave six rejects, so the split must give seven parts: each
		// bad item reports exactly once.
		assertEquals(6, out.split("\n").length - 1);
	}

	@Test
	public void idIsReadAsIdOrIdDashSpecialValue() {
		YMLInputConverter input = converter("time: 1\nitems:\n" + item("a", "id: 35-14") + item("b", "id: 35"));
		input.convert();
		assertEquals(14, input.getItems().get(0).getDmgValue());
		assertEquals(0, input.getItems().get(1).getDmgValue());
		// A non-numeric id part fails the id format check instead of reaching the item constraint.
		assertTrue(errors("time: 1\nitems:\n" + item("a", "id: x-1")).contains("The value of id in a should be of the following format"));
	}

	@Test
	public void missingFieldsAndValuesOfTheWrongTypeAreAllReportedBeforeAnyConstraint() {
		// Every type here is wrong or missing, yet randomness 9 with no time gives no randomness
		// message, so type errors end conversion before any constraint runs.
		String out = errors("randomness: 9\nitems:\n  a: {amount: 1}\n  b: {id: 1, chance: x, amount: 2.5, chance_per_item: 1, enchantments: {foo: 1}}\n");
		assertTrue(out.contains("Missing field time."));
		assertTrue(out.contains("Missing field id in a."));
		assertTrue(out.contains("Missing field chance in a."));
		assertTrue(out.contains("The value of chance in b should be a rational number."));
		assertTrue(out.contains("The value of amount in b should be a natural number."));
		assertTrue(out.contains("The value of chance_per_item in b should be a boolean."));
		assertTrue(out.contains("Invalid enchantment: foo on item b."));
		// The time, randomness, players_required and message constraints each put 'specified in
		// yml file' in their messages.
		assertFalse(out.contains("specified in yml file"));
		assertTrue(errors("time: 1\n").contains("Missing field items."));
		assertTrue(errors("time: x\nempty_on_trigger: 1\nitems:\n" + item("a", "id: 1")).contains("The value of time should be a natural number."
				+ "\nInvalid config file t.yml. The value of empty_on_trigger should be a boolean."));
		assertTrue(errors("time: 1\nitems:\n" + item("a", "id: 1, amount: x")).contains("The value of amount in a should be a natural number."));
	}

	@Test
	public void timeRandomnessPlayersRequiredAndMessageHaveTheirLimits() {
		assertFalse(new TimeConstraint(0).checkConstraint());
		assertTrue(new TimeConstraint(1).checkConstraint());
		assertFalse(new RandomnessConstraint(5, -1).checkConstraint());
		assertTrue(new RandomnessConstraint(5, 0).checkConstraint());
		assertTrue(new RandomnessConstraint(5, 5).checkConstraint());
		assertFalse(new RandomnessConstraint(5, 6).checkConstraint());
		assertFalse(new PlayersRequiredConstraint(-1).checkConstraint());
		assertTrue(new PlayersRequiredConstraint(0).checkConstraint());
		assertFalse(new MessageConstraint(null).checkConstraint());
	}

	@Test
	public void chancePerItemRollsEachItemOfTheStackAndOtherwiseTheWholeStack() {
		// A 64-stone stack at chance 0.5: if each of the 64 items is rolled, the amount falls
		// outside 2 to 63 only with odds of 66 in 2^64, while one roll for the whole stack gives 0
		// or 64.
		for (boolean perItem : new boolean[] {true, false}) {
			Inventory inv = new Inventory(null);
			ChestConfig config = new ChestConfig(converter("time: 1\nitems:\n  a: {id: 1, amount: 64, chance: 0.5, chance_per_item: " + perItem + "}\n"));
			new FillTask(inv, config, null).run();
			int amount = inv.getItem(0) == null ? 0 : inv.getItem(0).getAmount();
			assertEquals(perItem, amount > 1 && amount < 64);
		}
	}
}

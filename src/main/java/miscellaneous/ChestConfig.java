package miscellaneous;

import input.InputConverter;
import input.ItemData;

import java.util.ArrayList;

/**
 * A checked chest config. The constructor converts the input, so a config with errors throws the
 * YAMLException that holds every message and is never made.
 */
public class ChestConfig {

	private InputConverter input;

	public ChestConfig(InputConverter input) {
		input.convert();
		this.input = input;
	}

	/**
	 * The file name, with its .yml extension.
	 */
	public String getName() {
		return input.getName();
	}
	public int getTime() {
		return input.getTime();
	}
	public int getRandomness() {
		return input.getRandomness();
	}
	public boolean isEmptyOnTrigger() {
		return input.isEmptyOnTrigger();
	}
	public String getBroadCastMessage() {
		return input.getBroadCastMessage();
	}
	public int getPlayersRequired() {
		return input.getPlayersRequired();
	}
	public ArrayList<ItemData> getItems() {
		return input.getItems();
	}
	public boolean isTriggerOnLooted() {
		return input.isTriggerOnLooted();
	}
}

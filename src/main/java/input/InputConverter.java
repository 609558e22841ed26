/*
 * Drives loading of one chest config: subclasses fill the protected fields in the fixed readInput
 * order, then checkConstraints runs every constraint over the read values. Both stages append
 * newline-prefixed messages to errorMessage, and convert throws a YAMLException carrying all of
 * them if any were recorded. Fields a subclass does not set keep the DEFAULT_ values declared
 * below.
 */
package input;

import constraints.Constraint;
import constraints.EmptyOnTriggerConstraint;
import constraints.ItemsConstraint;
import constraints.MessageConstraint;
import constraints.PlayersRequiredConstraint;
import constraints.RandomnessConstraint;
import constraints.TimeConstraint;

import java.util.ArrayList;

import org.yaml.snakeyaml.error.YAMLException;

/**
 * Parses the input data and handles the required defaults when certain fields are not specified.
 *
 */
public abstract class InputConverter {
	public static final int DEFAULT_PLAYERS_REQUIRED = 0;
	public static final int DEFAULT_RANDOMNESS = 0;
	public static final boolean DEFAULT_EMPTY_ON_TRIGGER = true;
	public static final String DEFAULT_MESSAGE = "";
	public static final boolean DEFAULT_TRIGGER_ON_LOOTED = false;
	public static final boolean DEFAULT_CHANCE_PER_ITEM = false;
	
	protected String name;
	protected boolean emptyOnTrigger = DEFAULT_EMPTY_ON_TRIGGER;
	protected String broadCastMessage = DEFAULT_MESSAGE;
	/**
	 * time has no default and stays 0 unless readTime sets it.
	 */
	protected int time,randomness = DEFAULT_RANDOMNESS, playersRequired = DEFAULT_PLAYERS_REQUIRED;
	protected boolean triggerOnLooted = DEFAULT_TRIGGER_ON_LOOTED;
	protected ArrayList<ItemData> items;
	
	/**
	 * Empty means no problem has been found so far; each problem adds a line that starts with a
	 * newline.
	 */
	protected String errorMessage = "";
	
	public void convert(){
		readInput();
		
		// Constraints run only when reading succeeded, so they never see values left at fallbacks
		// after a failed read.
		if(errorMessage.equals("")){
			checkConstraints();
		}
		
		if(!errorMessage.equals("")){
			throw new YAMLException(errorMessage);
		}
	}

	private void readInput() {
		readTime();
		readRandomness();
		readEmptyOnTrigger();
		readMessage();
		readPlayersRequired();
		readTriggerOnLooted();
		readItems();
	}

	protected abstract void readTime();
	protected abstract void readRandomness();
	protected abstract void readEmptyOnTrigger();
	protected abstract void readMessage();
	protected abstract void readPlayersRequired();
	protected abstract void readItems();
	protected abstract void readTriggerOnLooted();

	/**
	 * Checks the converted data by putting them through constraints
	 */
	public void checkConstraints() {
		ArrayList<Constraint> constraints = new ArrayList<Constraint>();
		constraints.add(new TimeConstraint(time));
		constraints.add(new RandomnessConstraint(time, randomness));
		constraints.add(new EmptyOnTriggerConstraint(emptyOnTrigger));
		constraints.add(new PlayersRequiredConstraint(playersRequired));
		constraints.add(new MessageConstraint(broadCastMessage));
		// items must be non-null here; each item gets its own constraint.
		for(ItemData item : items){
			constraints.add(new ItemsConstraint(item));
		}

		// Every constraint runs even after one fails, so the thrown message lists all failures,
		// not just the first.
		for(Constraint c : constraints){
			if(!c.checkConstraint()){
				errorMessage += "\n" + c.getErrorMessage();
			}
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	public String getName() {
		return name;
	}
	public boolean isEmptyOnTrigger() {
		return emptyOnTrigger;
	}
	public String getBroadCastMessage() {
		return broadCastMessage;
	}
	public int getTime() {
		return time;
	}
	public int getRandomness() {
		return randomness;
	}
	public int getPlayersRequired() {
		return playersRequired;
	}
	/**
	 * Returns the internal list itself rather than a copy.
	 */
	public ArrayList<ItemData> getItems() {
		return items;
	}

	public boolean isTriggerOnLooted() {
		return triggerOnLooted;
	}
}

package tasks;

/**
 * Something the plugin runs on a chest, at once or scheduled.
 */
public interface Task {
	public void run();
}

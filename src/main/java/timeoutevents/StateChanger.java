package timeoutevents;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * An interaction that a command starts and the player's next left click on a block finishes. It is
 * scheduled to run after TIMEOUT ticks; if it is not finished by then, it times out.
 */
public abstract class StateChanger extends BukkitRunnable {
	public static final int TIMEOUT = 30 * 20;

	private Player player;
	private boolean finished = false;

	public StateChanger(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished() {
		this.finished = true;
	}

	@Override
	public void run() {
		if(!finished){
			setFinished();
			player.sendMessage("§eThe interaction timed out. Please type the command again.");
		}
	}
}

/*
 * Checks players_required: any value of 0 or more passes, and a negative one fails and sets the
 * error message, so -1 fails while 0 passes.
 */
package constraints;

public class PlayersRequiredConstraint extends Constraint{

	int playersRequired;

	public PlayersRequiredConstraint(int playersRequired) {
		this.playersRequired = playersRequired;
		errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		if(playersRequired < 0){
			errorMessage = "Invalid players_required specified in yml file. The players_required should be 0 or larger.";
			return false;
		}
		return true;
	}

}

/*
 * Checks a chest config's time: it must be at least 1, so 1 passes and 0 or any negative value
 * fails.
 */
package constraints;

public class TimeConstraint extends Constraint{

	int time;

	public TimeConstraint(int time) {
		this.time = time;
		errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		// A missing time stays 0 and fails here.
		if(time <= 0){
			errorMessage = "Invalid time specified in yml file. The time should be larger than 0.";
			return false;
		}
		return true;
	}

}

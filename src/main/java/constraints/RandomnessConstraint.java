package constraints;

public class RandomnessConstraint extends Constraint{

	int time, randomness;

	public RandomnessConstraint(int time, int randomness) {
		this.time = time;
		this.randomness = randomness;
		errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		// time - randomness is the shortest delay a timed fill can get, so it must not be negative.
		if(randomness < 0 || randomness > time){
			errorMessage = "Invalid randomness specified in yml file. The randomness should be between 0 and the time.";
			return false;
		}
		return true;
	}

}

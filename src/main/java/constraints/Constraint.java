package constraints;

/**
 * A rule that the converted input data must follow.
 */
public abstract class Constraint {

	protected String errorMessage;

	public abstract boolean checkConstraint();

	public String getErrorMessage() {
		return errorMessage;
	}
}

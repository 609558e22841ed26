package constraints;

/**
 * Any boolean is a valid empty_on_trigger value.
 */
public class EmptyOnTriggerConstraint extends Constraint{

	boolean emptyOnTrigger;

	public EmptyOnTriggerConstraint(boolean emptyOnTrigger) {
		this.emptyOnTrigger = emptyOnTrigger;
		errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		return true;
	}

}

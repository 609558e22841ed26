/*
 * Checks the message value of a chest config: it fails and sets its error text only when the
 * message is null.
 */
package constraints;

public class MessageConstraint extends Constraint{

	String message;

	public MessageConstraint(String message) {
		this.message = message;
		errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		if(message == null){
			errorMessage = "Invalid message specified in yml file. The message should be a string.";
			return false;
		}
		return true;
	}

}

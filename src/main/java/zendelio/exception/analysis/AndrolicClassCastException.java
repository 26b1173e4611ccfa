/*
 * Checked error of a cast; BasicArrayRef catches it for boolean defaults.
 */
package zendelio.exception.analysis;

public class AndrolicClassCastException extends Exception {
	public AndrolicClassCastException(String message) {
		super(message);
	}
}

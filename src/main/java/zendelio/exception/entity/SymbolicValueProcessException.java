/*
 * Thrown when a value cannot be worked out; SymbolicExecutor drops that path.
 */
package zendelio.exception.entity;

public class SymbolicValueProcessException extends Exception {
	public SymbolicValueProcessException(String message) {
		super(message);
	}
}

/*
 * Checked error from processors; SymbolicExecutor records it and drops the path.
 */
package zendelio.exception.analysis;

public class ReflectionInvalidArgumentException extends Exception {
	public ReflectionInvalidArgumentException(String message) {
		super(message);
	}
}

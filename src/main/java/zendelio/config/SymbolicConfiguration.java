package zendelio.config;

/**
 * Limits of the symbolic execution, read from the configuration file.
 */
public class SymbolicConfiguration {
	public static long MAX_RUNNING_TIME = 10 * 60 * 1000;
	public static int MAX_LOOP_UNROLL_NUMBER = 3;

	/**
	 * In milliseconds.
	 */
	public static long max_running_time() {
		return MAX_RUNNING_TIME;
	}

	public static int max_loop_unroll_number() {
		return MAX_LOOP_UNROLL_NUMBER;
	}
}

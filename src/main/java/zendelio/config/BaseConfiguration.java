package zendelio.config;

public class BaseConfiguration {
	public static String OUTPUT_BASE_PATH = "output";
	// bare folder names until AndroidBaseConfiguration.initPath prefixes them
	public static String ERROR_FOLDER = "error";
	public static String SYMBOLIC_PATH_FOLDER = "symbolic_path";
}

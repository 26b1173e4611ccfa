package zendelio.android.config;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Properties;

import zendelio.config.BaseConfiguration;
import zendelio.config.SymbolicConfiguration;

import soot.PackManager;
import soot.Scene;
import soot.options.Options;

public class AndrolicConfigurationManager {

	/**
	 * Reads the file that -configureFile names, prepares the output folders and loads the APK into
	 * Soot with an active body for every method. Call it once per JVM.
	 */
	public static void init(String[] args) {
		for(int i = 0; i + 1 < args.length; i++) {
			if(args[i].equals("-configureFile")) {
				// a backslash stands for this platform's separator
				AndroidBaseConfiguration.CONFIGURE_FILE = args[i + 1].replace('\\', File.separatorChar);
			}
		}
		Properties properties = new Properties();
		try(Reader reader = new FileReader(AndroidBaseConfiguration.CONFIGURE_FILE)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		AndroidBaseConfiguration.APK_BASE_PATH = properties.getProperty("APK_BASE_PATH");
		AndroidBaseConfiguration.APK_NAME = properties.getProperty("APK_NAME");
		AndroidBaseConfiguration.ANDROID_PLATFORM_PATH = properties.getProperty("ANDROID_PLATFORM_PATH");
		BaseConfiguration.OUTPUT_BASE_PATH = properties.getProperty("OUTPUT_BASE_PATH", BaseConfiguration.OUTPUT_BASE_PATH);
		SymbolicConfiguration.MAX_RUNNING_TIME = Long.parseLong(properties.getProperty("MAX_RUNNING_TIME", "" + SymbolicConfiguration.MAX_RUNNING_TIME));
		SymbolicConfiguration.MAX_LOOP_UNROLL_NUMBER = Integer.parseInt(properties.getProperty("MAX_LOOP_UNROLL_NUMBER", "" + SymbolicConfiguration.MAX_LOOP_UNROLL_NUMBER));
		AndroidBaseConfiguration.initPath();

		Options.v().set_src_prec(Options.src_prec_apk);
		Options.v().set_process_dir(Collections.singletonList(AndroidBaseConfiguration.getApkPath()));
		// the platform jar holds no java.* classes: Soot takes them from the running JDK
		Options.v().set_soot_classpath(AndroidBaseConfiguration.ANDROID_PLATFORM_PATH + File.pathSeparator + "VIRTUAL_FS_FOR_JDK");
		Options.v().set_allow_phantom_refs(true);
		Options.v().set_whole_program(true);
		Options.v().set_output_format(Options.output_format_jimple);
		Options.v().set_output_dir(BaseConfiguration.OUTPUT_BASE_PATH);
		// the watchdog may write the output while the analysis still needs the bodies
		Options.v().set_no_writeout_body_releasing(true);
		Scene.v().loadNecessaryClasses();
		PackManager.v().runBodyPacks();
	}
}

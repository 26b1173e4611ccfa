/*
 * Holds static paths for the Android platform and the APK under analysis, and prepares an output
 * folder tree for each APK.
 */
package zendelio.android.config;

import java.io.File;

import zendelio.config.BaseConfiguration;

public class AndroidBaseConfiguration {
	public static String CONFIGURE_FILE;
	
	public static String APK_BASE_PATH; // apk path
	public static String APK_NAME;
	public static String ANDROID_PLATFORM_PATH; // android framework path
	static {
		CONFIGURE_FILE = null;
        ANDROID_PLATFORM_PATH = null;
	}
	
	public static String getApkPath() {
		return APK_BASE_PATH + File.separator + APK_NAME;
	}
	
	/**
	 * Call once, after APK_NAME and the BaseConfiguration paths are set: this rewrites
	 * OUTPUT_BASE_PATH, ERROR_FOLDER and SYMBOLIC_PATH_FOLDER in place, so a second call nests
	 * them again.
	 */
	public static void initPath() {
		File jimpleFolder = new File(BaseConfiguration.OUTPUT_BASE_PATH);
		if(!jimpleFolder.exists()) {
			jimpleFolder.mkdir();
		}
		// Drops the text from the last dot, so APK_NAME app.apk with base out gives out/app on
		// Unix; a name without a dot makes substring throw.
		BaseConfiguration.OUTPUT_BASE_PATH += File.separator + APK_NAME.substring(0, APK_NAME.lastIndexOf("."));
		// initialize following directory
		initFileFolder(new File(BaseConfiguration.OUTPUT_BASE_PATH));
		
		File resultFolder = new File("./output/");
		if(!resultFolder.exists()) {
			resultFolder.mkdir();
		}
		BaseConfiguration.ERROR_FOLDER = BaseConfiguration.OUTPUT_BASE_PATH + File.separator + BaseConfiguration.ERROR_FOLDER; 
		BaseConfiguration.SYMBOLIC_PATH_FOLDER = BaseConfiguration.OUTPUT_BASE_PATH + File.separator + BaseConfiguration.SYMBOLIC_PATH_FOLDER;
		initFileFolder(new File(BaseConfiguration.ERROR_FOLDER));
		initFileFolder(new File(BaseConfiguration.SYMBOLIC_PATH_FOLDER));
	}
	
	/**
	 * Deletes each direct entry of an existing folder, but File.delete leaves non-empty subfolders
	 * in place; a missing folder is created together with its parents.
	 */
	private static void initFileFolder(File fileFolder) {
		if(fileFolder.exists()) {
			for(String fileName : fileFolder.list()) {
				String filePath = fileFolder + File.separator + fileName;
				File currentFile = new File(filePath);
				currentFile.delete();
			}
		} else {
			fileFolder.mkdirs();
		}
	}

}

package net.bratavex.jbmpmsg.core;

import net.bratavex.jbmpmsg.gui.MainWindow;

/**
 * Main class
 * 
 * Contains basic start code and java version check.
 */
public class Main {

	private static JBmpMsg jbm;
	private static MainWindow window;
	
	/**
	 * @param arguments Command line arguments.
	 */
	public static void main(String[] arguments) {
		// The check runs first so an old runtime exits before the GUI is started.
		Main.checkJavaRuntimeVersion();
		Main.loadJBmpMsg();
		Main.startGUI();
	}
	
	/**
	 * Checks Java Runtime Version.
	 * If version is lower than required the application will not start.
	 */
	private static void checkJavaRuntimeVersion() {
		// Takes the single digit after "1.", e.g. "1.5" gives 5.
		int requiredVersion = Integer.parseInt(Info.REQUIRED_JAVA_RUNTIME_VERSION.substring(2, 3));
		String runtimeVersion = System.getProperty("java.runtime.version");
		// Versions from Java 9 on no longer start with "1." and are always new enough
		int currentVersion = runtimeVersion.startsWith("1.")
				? Integer.parseInt(runtimeVersion.substring(2, 3))
				: Integer.MAX_VALUE;
		
		if (currentVersion < requiredVersion) {
			System.err.println(
					"Fatal error:\n\t" + Info.PROJECT_NAME + " requires Java Runtime Version "
							+ Info.REQUIRED_JAVA_RUNTIME_VERSION + " or later.\n\tYou run Java Runtime Version "
							+ runtimeVersion.substring(0, 3) + ".\n\t"
							+ "You need to upgrade if you want to run "
							+ Info.PROJECT_NAME + "."
			);
			
			// Nonzero exit status marks the failed version check.
			System.exit(1);
		}
	}
	
	private static void loadJBmpMsg() {
		Main.jbm = new JBmpMsg();
	}
	
	private static void startGUI() {
		Main.window = new MainWindow(jbm);
		Main.window.start();
	}
	
}

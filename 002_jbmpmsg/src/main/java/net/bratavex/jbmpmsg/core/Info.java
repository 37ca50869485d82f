package net.bratavex.jbmpmsg.core;

/**
 * Info class
 * 
 * Contains version informations and some other more or less useful things
 */
public class Info {
	public static final String PROJECT_NAME = "JBmpMsg";
	public final static String VERSION = "0.8.0";
	public final static String BUILD_ID = "DEV-1224338527";
	/**
	 * Main reads only the character at index 2 of this string, so it must keep the "1.x" form.
	 */
	public final static String REQUIRED_JAVA_RUNTIME_VERSION = "1.5";
	public final static String RK_COPYRIGHT = "Copyright © 2008 Max Mustermann"; 
	public final static String RK_URI = "http://www.author-homepage.example/";
	public final static String[][] AUTHORS = { { "Max Mustermann", "max.mustermann@mail.example" } };
}

/*
 * Starts the bundled jar as a separate Java process, choosing the launcher command by operating
 * system name.
 */
import java.io.IOException;

class StartUp {
    public static void main(String arguments[]) throws IOException {
        String cmd;
        if( System.getProperty("os.name").startsWith("Windows") ) {
            // Only shows GUI
            cmd = "javaw";
        } else {
            cmd = "java";
        }
        // The jar path resolves against the current working directory, and main returns without
        // waiting for the started process.
        Runtime.getRuntime().exec(cmd + " -jar application/JBmpMsg.jar");
    }
}

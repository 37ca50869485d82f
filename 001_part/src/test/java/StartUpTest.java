/*
 * Checks that a launcher class named StartUp, run in a fresh JVM from a folder, starts the jar at
 * application/JBmpMsg.jar beneath that folder. The test builds that jar itself, with the nested
 * Started class as its main class and only entry. Success is seen through the file Started creates
 * in its working directory.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartUpTest {
    /**
     * Stands in for the program inside application/JBmpMsg.jar: leaves a file where it was started.
     */
    public static class Started {
        public static void main(String[] arguments) throws IOException {
            // The path is relative, so the file lands in the working directory of whichever
            // process runs this, and creation fails if it already exists.
            Files.createFile(Path.of("started"));
        }
    }

    @Test
    void startsTheJarInTheApplicationFolder(@TempDir Path folder) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // getName gives the binary name, such as StartUpTest$Started, which matches the entry name
        // written below.
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Started.class.getName());
        Files.createDirectory(folder.resolve("application"));
        String entry = Started.class.getName() + ".class";
        try (OutputStream file = Files.newOutputStream(folder.resolve("application/JBmpMsg.jar"));
                JarOutputStream jar = new JarOutputStream(file, manifest);
                InputStream bytes = Started.class.getResourceAsStream("/" + entry)) {
            jar.putNextEntry(new JarEntry(entry));
            // The try block closes the jar and writes its central directory before the launcher
            // can open it.
            bytes.transferTo(jar);
        }

        // Started as a user starts it: in the folder that holds application/JBmpMsg.jar.
        Process launcher = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "StartUp").directory(folder.toFile()).inheritIO().start();
        assertEquals(0, launcher.waitFor());
        // The loop polls 100 times at 100 ms, about ten seconds, because the started program may
        // finish after the launcher has exited.
        for (int i = 0; i < 100 && !Files.exists(folder.resolve("started")); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(folder.resolve("started")));
    }
}

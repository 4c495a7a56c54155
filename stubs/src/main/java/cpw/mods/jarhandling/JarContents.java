// Stand-in for SecureJarHandler's JarContents.
package cpw.mods.jarhandling;

import java.nio.file.Path;

@FunctionalInterface
public interface JarContents {
    Path getPrimaryPath();

    static JarContents of(Path path) {
        // Only the path is kept; the real one also opens the jar.
        return () -> path;
    }
}

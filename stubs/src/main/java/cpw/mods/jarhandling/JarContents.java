// Stand-in for SecureJarHandler's JarContents: the path of a jar (or directory) being discovered.
package cpw.mods.jarhandling;

import java.nio.file.Path;

@FunctionalInterface
public interface JarContents {
    Path getPrimaryPath();

    static JarContents of(Path path) {
        return () -> path;
    }
}

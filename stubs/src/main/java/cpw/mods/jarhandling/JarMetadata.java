// Stand-in for SecureJarHandler's JarMetadata: the metadata a SecureJar is built with.
package cpw.mods.jarhandling;

public interface JarMetadata {
}

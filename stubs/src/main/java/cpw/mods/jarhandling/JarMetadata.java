// Stand-in for SecureJarHandler's JarMetadata.
package cpw.mods.jarhandling;

public interface JarMetadata {
}

// Stand-in for SecureJarHandler's SecureJar.
package cpw.mods.jarhandling;

public final class SecureJar {
    public static SecureJar from(JarContents contents, JarMetadata metadata) {
        // Both arguments are ignored; the real one wraps them.
        return new SecureJar();
    }
}

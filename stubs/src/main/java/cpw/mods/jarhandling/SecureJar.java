// Stand-in for SecureJarHandler's SecureJar: a jar's contents joined with its metadata (no signing checks).
package cpw.mods.jarhandling;

public final class SecureJar {
    private final JarContents contents;
    private final JarMetadata metadata;

    private SecureJar(JarContents contents, JarMetadata metadata) {
        this.contents = contents;
        this.metadata = metadata;
    }

    public static SecureJar from(JarContents contents, JarMetadata metadata) {
        return new SecureJar(contents, metadata);
    }
}

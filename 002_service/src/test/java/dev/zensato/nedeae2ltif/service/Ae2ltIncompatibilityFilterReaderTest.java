/*
 * Tests the mod-file reader service by writing small jars into a temporary folder and reading them
 * back. It checks that dependency declarations making data_energistics incompatible are removed
 * and all other declarations are kept. Files the reader does not change are expected to give null,
 * which leaves them to the other readers.
 */
package dev.zensato.nedeae2ltif.service;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.jarhandling.JarContents;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ServiceLoader;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.neoforged.neoforgespi.locating.IModFile;
import net.neoforged.neoforgespi.locating.IModFileReader;
import net.neoforged.neoforgespi.locating.ModFileDiscoveryAttributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Ae2ltIncompatibilityFilterReaderTest {
    /**
     * Takes the first reader on the classpath, which these tests expect to be the service under
     * test.
     */
    static final IModFileReader READER = ServiceLoader.load(IModFileReader.class).findFirst().orElseThrow();

    @TempDir
    Path dir;

    IModFile read(String name, String modsToml) throws IOException {
        Path jar = dir.resolve(name);
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            // With no toml the jar gets a different entry, so it has no mods.toml at all.
            out.putNextEntry(new ZipEntry(modsToml == null ? "other.txt" : "META-INF/neoforge.mods.toml"));
            out.write(String.valueOf(modsToml).getBytes(StandardCharsets.UTF_8));
        }
        return READER.read(JarContents.of(jar), ModFileDiscoveryAttributes.DEFAULT);
    }

    static String dependency(String mod, String modId, String type) {
        return "[[dependencies.%s]]\nmodId = \"%s\"\ntype = \"%s\"\n".formatted(mod, modId, type);
    }

    static List<String> declared(IModFile file, String mod) {
        return file.getModFileInfo().getConfig().getConfigList("dependencies", mod).stream()
                .map(dependency -> dependency.getConfigElement("modId").orElseThrow() + " " + dependency.getConfigElement("type").orElseThrow())
                .toList();
    }

    @Test
    void everyIncompatibleDeclarationAgainstDataEnergisticsIsRemoved() throws IOException {
        assertEquals(1000, READER.getPriority());
        // The type is matched regardless of case, so incompatible, INCOMPATIBLE and Incompatible
        // are all removed.
        IModFile file = read("a.jar", dependency("a", "data_energistics", "incompatible")
                + dependency("a", "ae2", "required") + dependency("a", "data_energistics", "INCOMPATIBLE")
                + dependency("b", "data_energistics", "Incompatible") + dependency("b", "Data_Energistics", "incompatible")
                + dependency("b", "data_energistics", "optional"));
        assertEquals(List.of("ae2 required"), declared(file, "a"));
        // The modId match is case-sensitive, so Data_Energistics stays, and the optional
        // dependency is kept.
        assertEquals(List.of("Data_Energistics incompatible", "data_energistics optional"), declared(file, "b"));
    }

    @Test
    void otherFilesAreLeftToTheOtherReaders() throws IOException {
        // A folder, a jar without a mods.toml, a toml that does not parse, and a toml with no
        // matching declaration (ae2lt is not the target) all give null.
        assertNull(READER.read(JarContents.of(dir), ModFileDiscoveryAttributes.DEFAULT));
        assertNull(read("none.jar", null));
        assertNull(read("malformed.jar", "[[dependencies.a]\nmodId = "));
        assertNull(read("clean.jar", dependency("a", "data_energistics", "optional") + dependency("a", "ae2lt", "incompatible")));
    }
}

package dev.zensato.nedeae2ltif.service;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import cpw.mods.jarhandling.JarContents;
import cpw.mods.jarhandling.SecureJar;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.neoforged.fml.loading.moddiscovery.ModFile;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.fml.loading.moddiscovery.ModJarMetadata;
import net.neoforged.fml.loading.moddiscovery.NightConfigWrapper;
import net.neoforged.neoforgespi.locating.IModFile;
import net.neoforged.neoforgespi.locating.IModFileReader;
import net.neoforged.neoforgespi.locating.ModFileDiscoveryAttributes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service-layer mod file reader that removes type="incompatible" dependency declarations against
 * data_energistics from a jar's neoforge.mods.toml and returns a mod file built from the filtered config.
 */
public final class Ae2ltIncompatibilityFilterReader implements IModFileReader {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    /** Mod id whose incompatible declarations are removed. */
    private static final String UNBLOCKED_MOD_ID = "data_energistics";

    private static final Logger LOGGER = LoggerFactory.getLogger("NEDEAE2LTIF");

    static {
        LOGGER.info("[NEDEAE2LTIF] incompatibility filter reader loaded by the FML service layer");
    }

    public Ae2ltIncompatibilityFilterReader() {
    }

    @Override
    public int getPriority() {
        // A high value so this reader gets the jar before the default reader. A null return hands
        // the jar on to the other readers.
        return 1000;
    }

    @Override
    public IModFile read(JarContents jar, ModFileDiscoveryAttributes attributes) {
        final Path path = jar.getPrimaryPath();
        LOGGER.debug("[NEDEAE2LTIF] filter reader examining {}", path);

        // Only look at plain files. Directories, synthetic path providers (mc deps, classpath
        // fallback, etc.) and the like shouldn't be touched.
        if (!Files.isRegularFile(path)) return null;

        final CommentedConfig parsedToml;
        try (final ZipFile zipFile = new ZipFile(path.toFile())) {
            final ZipEntry entry = zipFile.getEntry(MODS_TOML);
            if (entry == null) {
                // No mods.toml to filter (e.g. a plain utility jar). Nothing to do.
                return null;
            }

            try (final Reader toml = new InputStreamReader(zipFile.getInputStream(entry), StandardCharsets.UTF_8)) {
                // A malformed TOML throws here and lands in the catch below, which returns null.
                parsedToml = TomlFormat.instance().createParser().parse(toml);
            }
        } catch (Exception e) {
            // Couldn't read the jar / toml; returning null leaves the file to the other readers.
            return null;
        }

        // Strip any type="incompatible" declaration against data_energistics from the dependency
        // tables, so the loader no longer sees the conflict.
        if (!stripIncompatibleEntries(parsedToml)) {
            // No entry matched; keep the file untouched and let the default reader handle it.
            return null;
        }

        LOGGER.info("[NEDEAE2LTIF] removed the type=\"incompatible\" declaration against {} from {}", UNBLOCKED_MOD_ID,
                jar.getPrimaryPath());

        final ModJarMetadata metadata = new ModJarMetadata(jar);
        final SecureJar secureJar = SecureJar.from(jar, metadata);

        // The config is edited in place by stripIncompatibleEntries and then frozen before it is
        // wrapped.
        final NightConfigWrapper configWrapper = new NightConfigWrapper(parsedToml.unmodifiable());
        // The mod file info is built from the filtered config instead of the jar's own mods.toml.
        final ModFile modFile = new ModFile(secureJar, mf -> new ModFileInfo((ModFile) mf, configWrapper, configWrapper::setFile), attributes);
        // This link can only be set once the ModFile exists, and the ModFile needs the metadata
        // first.
        metadata.setModFile(modFile);
        return modFile;
    }

    private static boolean stripIncompatibleEntries(CommentedConfig root) {
        final Object depsObj = root.get("dependencies");
        // A missing or non-table "dependencies" entry counts as no match, so the jar is left to
        // other readers.
        if (!(depsObj instanceof Config deps)) {
            return false;
        }

        boolean changed = false;
        // Every mod's dependency list is scanned, not just one. Matches are removed in place
        // through the iterator, so the parsed lists must be mutable.
        for (Map.Entry<String, Object> byModId : deps.valueMap().entrySet()) {
            if (!(byModId.getValue() instanceof List<?> entries)) {
                continue;
            }

            final Iterator<?> iter = entries.iterator();
            while (iter.hasNext()) {
                final Object entry = iter.next();
                if (!(entry instanceof Config dep)) {
                    continue;
                }

                final Object declaredModId = dep.valueMap().get("modId");
                final Object declaredType = dep.valueMap().get("type");
                // The modId must match exactly, but the type ignores case. A missing type becomes
                // "null", so it never matches.
                if (UNBLOCKED_MOD_ID.equals(declaredModId) && "incompatible".equalsIgnoreCase(String.valueOf(declaredType))) {
                    iter.remove();
                    changed = true;
                }
            }
        }

        // This is true if at least one entry was removed; all matching entries are removed, not
        // just the first.
        return changed;
    }

    @Override
    public String toString() {
        return "nedeae2ltif ae2lt/data_energistics incompatibility filter";
    }
}

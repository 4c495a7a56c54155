package dev.zensato.nedeae2ltif.compat.ae2lt;

import java.util.Optional;

import net.neoforged.fml.ModList;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Decides whether the installed AE2 Lightning Tech is new enough for the compatibility paths.
 */
public final class Ae2LtVersionPolicy {
    public static final String AE2LT_MOD_ID = "ae2lt";
    private static final ArtifactVersion MINIMUM_SUPPORTED_VERSION = new DefaultArtifactVersion("1.0.0");

    private Ae2LtVersionPolicy() {
    }

    public static ArtifactVersion minimumSupportedVersion() {
        return MINIMUM_SUPPORTED_VERSION;
    }

    /**
     * The installed AE2LT version when it is below the minimum; empty when AE2LT is absent or new
     * enough.
     */
    public static Optional<ArtifactVersion> unsupportedInstalledVersion() {
        return ModList.get().getModContainerById(AE2LT_MOD_ID)
                .map(container -> container.getModInfo().getVersion())
                .filter(version -> version.compareTo(MINIMUM_SUPPORTED_VERSION) < 0);
    }
}

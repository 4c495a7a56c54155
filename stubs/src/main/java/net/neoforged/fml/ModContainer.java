// Stand-in for FML's ModContainer.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
    private final IModInfo modInfo;
    private final IEventBus eventBus = BusBuilder.builder().build();

    /**
     * Built from an id and version string; FML's abstract ModContainer takes an IModInfo.
     */
    public ModContainer(String modId, String version) {
        this.modInfo = new Info(modId, new DefaultArtifactVersion(version));
    }

    private record Info(String getModId, ArtifactVersion getVersion) implements IModInfo {
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}

// Stand-in for FML's ModFileInfo.
package net.neoforged.fml.loading.moddiscovery;

import java.util.function.Consumer;

public final class ModFileInfo {
    private final ModFile modFile;
    private final NightConfigWrapper config;

    /**
     * Parses nothing from config, unlike FML's ModFileInfo.
     */
    public ModFileInfo(ModFile modFile, NightConfigWrapper config, Consumer<ModFileInfo> configFileConsumer) {
        this.modFile = modFile;
        this.config = config;
        configFileConsumer.accept(this);
    }

    public NightConfigWrapper getConfig() {
        return config;
    }
}

// Stand-in for FML's NightConfigWrapper.
package net.neoforged.fml.loading.moddiscovery;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.List;
import java.util.Optional;

public final class NightConfigWrapper {
    private final UnmodifiableConfig config;
    private ModFileInfo file;

    public NightConfigWrapper(UnmodifiableConfig config) {
        this.config = config;
    }

    public NightConfigWrapper setFile(ModFileInfo file) {
        this.file = file;
        return this;
    }

    public <T> Optional<T> getConfigElement(String... key) {
        return config.getOptional(List.of(key));
    }

    public List<NightConfigWrapper> getConfigList(String... key) {
        // A non-list value throws ClassCastException here; FML's wrapper throws
        // InvalidModFileException.
        List<?> list = config.getOrElse(List.of(key), List.of());
        return list.stream().map(entry -> new NightConfigWrapper((UnmodifiableConfig) entry).setFile(file)).toList();
    }
}

// Stand-in for FML's ModFile.
package net.neoforged.fml.loading.moddiscovery;

import cpw.mods.jarhandling.SecureJar;

import java.util.function.Function;

import net.neoforged.neoforgespi.locating.IModFile;
import net.neoforged.neoforgespi.locating.ModFileDiscoveryAttributes;

public final class ModFile implements IModFile {
    private final SecureJar jar;
    private final ModFileDiscoveryAttributes attributes;
    private final ModFileInfo modFileInfo;

    /**
     * Takes a plain Function where FML's constructor takes a ModFileInfoParser.
     */
    public ModFile(SecureJar jar, Function<IModFile, ModFileInfo> parser, ModFileDiscoveryAttributes attributes) {
        this.jar = jar;
        this.attributes = attributes;
        this.modFileInfo = parser.apply(this);
    }

    @Override
    public ModFileInfo getModFileInfo() {
        return modFileInfo;
    }
}

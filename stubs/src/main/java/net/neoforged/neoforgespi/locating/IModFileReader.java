// Stand-in for NeoForge SPI's IModFileReader.
package net.neoforged.neoforgespi.locating;

import cpw.mods.jarhandling.JarContents;

import org.jetbrains.annotations.Nullable;

public interface IModFileReader {
    @Nullable
    IModFile read(JarContents jar, ModFileDiscoveryAttributes attributes);

    default int getPriority() {
        return 0;
    }
}

// Stand-in for NeoForge SPI's IModFileReader: FML's service layer finds readers with ServiceLoader and
// offers each jar to them by descending priority; null hands the jar on.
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

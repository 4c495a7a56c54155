// Stand-in for NeoForge SPI's IModFile.
package net.neoforged.neoforgespi.locating;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

public interface IModFile {
    ModFileInfo getModFileInfo();
}

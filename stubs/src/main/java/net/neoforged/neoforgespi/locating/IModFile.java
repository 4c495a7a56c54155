// Stand-in for NeoForge SPI's IModFile: a discovered mod file and its parsed info.
package net.neoforged.neoforgespi.locating;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

public interface IModFile {
    ModFileInfo getModFileInfo();
}

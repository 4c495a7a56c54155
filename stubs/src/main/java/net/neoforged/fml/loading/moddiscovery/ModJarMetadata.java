// Stand-in for FML's ModJarMetadata.
package net.neoforged.fml.loading.moddiscovery;

import cpw.mods.jarhandling.JarContents;
import cpw.mods.jarhandling.JarMetadata;

import net.neoforged.neoforgespi.locating.IModFile;

public final class ModJarMetadata implements JarMetadata {
    private IModFile modFile;

    /**
     * Ignores contents, which FML's ModJarMetadata keeps.
     */
    public ModJarMetadata(JarContents contents) {
    }

    public void setModFile(IModFile modFile) {
        this.modFile = modFile;
    }
}

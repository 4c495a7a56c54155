// Stand-in for FML's ModJarMetadata: links a jar to the ModFile built from it.
package net.neoforged.fml.loading.moddiscovery;

import cpw.mods.jarhandling.JarContents;
import cpw.mods.jarhandling.JarMetadata;

import net.neoforged.neoforgespi.locating.IModFile;

public final class ModJarMetadata implements JarMetadata {
    private final JarContents contents;
    private IModFile modFile;

    public ModJarMetadata(JarContents contents) {
        this.contents = contents;
    }

    public void setModFile(IModFile modFile) {
        this.modFile = modFile;
    }
}

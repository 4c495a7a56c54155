// Stand-in for Minecraft's HolderLookup: only the Provider type that NBT methods take.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}

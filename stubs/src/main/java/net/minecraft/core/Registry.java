// Stand-in for Minecraft's Registry: the type parameter of registry keys.
package net.minecraft.core;

public interface Registry<T> {
}

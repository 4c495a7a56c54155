// Stand-in for Minecraft's BlockState: a state tag only.
package net.minecraft.world.level.block.state;

public final class BlockState {
}

// Stand-in for Minecraft's BlockEntityType: a type tag only.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T extends BlockEntity> {
}

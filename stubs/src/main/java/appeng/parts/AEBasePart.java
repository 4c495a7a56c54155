// Stand-in for AE2's AEBasePart.
package appeng.parts;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class AEBasePart {
    @Nullable
    private BlockEntity blockEntity;

    @Nullable
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    /**
     * AE2 parts take this from their host instead.
     */
    public void setBlockEntity(@Nullable BlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }
}

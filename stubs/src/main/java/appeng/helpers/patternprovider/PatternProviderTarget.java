// Stand-in for AE2's PatternProviderTarget.
package appeng.helpers.patternprovider;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.blockentity.storage.StorageBlockEntity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public interface PatternProviderTarget {
    long insert(AEKey what, long amount, Actionable type);

    boolean containsPatternInput(Set<AEKey> patternInputs);

    @Nullable
    static PatternProviderTarget get(Level level, BlockPos pos, @Nullable BlockEntity be, Direction side, IActionSource src) {
        BlockEntity blockEntity = be != null ? be : level.getBlockEntity(pos);
        // Only a StorageBlockEntity exposing that side is found; AE2 also resolves ME and external
        // storage.
        return blockEntity instanceof StorageBlockEntity storage && storage.exposesFace(side) ? storage : null;
    }
}

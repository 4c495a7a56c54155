// Stand-in for AE2's PatternProviderLogicHost.
package appeng.helpers.patternprovider;

import appeng.api.networking.IGrid;
import appeng.api.util.IConfigManager;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public interface PatternProviderLogicHost {
    BlockEntity getBlockEntity();

    @Nullable
    IGrid getGrid();

    IConfigManager getConfigManager();
}

// Stand-in for AE2LT's wireless connection.
package com.moakiee.ae2lt.logic.wireless.support;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface WirelessConnectionRef {
    ResourceKey<Level> dimension();

    BlockPos pos();

    Direction boundFace();
}

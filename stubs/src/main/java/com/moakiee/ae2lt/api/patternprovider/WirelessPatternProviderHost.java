// Stand-in for AE2LT's wireless pattern provider host API.
package com.moakiee.ae2lt.api.patternprovider;

import com.moakiee.ae2lt.logic.wireless.support.WirelessConnectionRef;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface WirelessPatternProviderHost {
    boolean isWirelessProvider();

    List<? extends WirelessConnectionRef> getConnections();

    boolean addOrUpdateConnection(ResourceKey<Level> dimension, BlockPos pos, Direction boundFace);

    boolean removeConnection(ResourceKey<Level> dimension, BlockPos pos);
}

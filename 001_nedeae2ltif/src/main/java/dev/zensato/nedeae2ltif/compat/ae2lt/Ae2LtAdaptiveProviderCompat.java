/*
 * Static helpers that decide whether a block entity acts as an AE2LT provider and route wireless
 * connection reads and edits to it. The two flag checks ask the block entity through
 * Nedeae2ltifAe2ltHostAccessor. Every connection method first goes through asWirelessHost, so a
 * null block entity, a non-host or a host not in wireless mode gives false or an empty list
 * instead of throwing.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import com.moakiee.ae2lt.api.patternprovider.WirelessPatternProviderHost;
import com.moakiee.ae2lt.logic.wireless.support.WirelessConnectionRef;

import dev.zensato.nedeae2ltif.NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class Ae2LtAdaptiveProviderCompat {
    /**
     * Namespaced under this mod's MODID, so the id cannot clash with one registered by AE2LT
     * itself.
     */
    public static final ResourceLocation AE2LT_OVERLOADED_CAPABILITY =
            ResourceLocation.fromNamespaceAndPath(NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix.MODID, "ae2lt_overloaded");

    private Ae2LtAdaptiveProviderCompat() {
    }

    /**
     * A null block entity fails the instanceof test, so the result is false without any null
     * check.
     */
    public static boolean isAdaptiveOverloadedProvider(@Nullable BlockEntity blockEntity) {
        return blockEntity instanceof Nedeae2ltifAe2ltHostAccessor accessor
                && accessor.nedeae2ltif$hasAe2ltProvider();
    }

    public static boolean isWirelessMode(@Nullable BlockEntity blockEntity) {
        return blockEntity instanceof Nedeae2ltifAe2ltHostAccessor accessor
                && accessor.nedeae2ltif$isAe2ltWireless();
    }

    @Nullable
    public static WirelessPatternProviderHost asWirelessHost(@Nullable BlockEntity blockEntity) {
        // Returns null both for non-hosts and for hosts whose isWirelessProvider() is false; every
        // method below relies on this single gate.
        return blockEntity instanceof WirelessPatternProviderHost host && host.isWirelessProvider() ? host : null;
    }

    public static List<? extends WirelessConnectionRef> getConnections(@Nullable BlockEntity blockEntity) {
        WirelessPatternProviderHost host = asWirelessHost(blockEntity);
        // List.of() is immutable, so callers must not add to the returned list.
        return host != null ? host.getConnections() : List.of();
    }

    public static boolean addOrUpdateConnection(@Nullable BlockEntity blockEntity,
                                                ResourceKey<Level> dimension,
                                                BlockPos pos,
                                                Direction face) {
        WirelessPatternProviderHost host = asWirelessHost(blockEntity);
        // With no wireless host this is false, so it cannot be told apart from the host refusing
        // the change.
        return host != null && host.addOrUpdateConnection(dimension, pos, face);
    }

    public static boolean removeConnection(@Nullable BlockEntity blockEntity, ResourceKey<Level> dimension, BlockPos pos) {
        WirelessPatternProviderHost host = asWirelessHost(blockEntity);
        return host != null && host.removeConnection(dimension, pos);
    }
}

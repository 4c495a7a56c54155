// Stand-in for AE2LT's eject registration.
package com.moakiee.ae2lt.logic.wireless.support;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class WirelessEjectRegistry {
    private static final Map<BlockEntity, List<WirelessConnectionRef>> REGISTRATIONS = new HashMap<>();

    private WirelessEjectRegistry() {
    }

    public static void register(BlockEntity host, List<? extends WirelessConnectionRef> targets) {
        REGISTRATIONS.put(host, List.copyOf(targets));
    }

    public static void unregister(BlockEntity host) {
        REGISTRATIONS.remove(host);
    }

    public static List<WirelessConnectionRef> getRegistered(BlockEntity host) {
        return REGISTRATIONS.getOrDefault(host, List.of());
    }
}

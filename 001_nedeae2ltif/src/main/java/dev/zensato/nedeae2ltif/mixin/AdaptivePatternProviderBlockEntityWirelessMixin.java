/*
 * Adds wireless-connection hosting to the adaptive pattern provider block entity, so it can act as
 * a wireless pattern provider host. Connections live in one list on each entity, and
 * WirelessConnectionStorage changes, reads and writes that list. Every change that reports a
 * difference, and every load, marks the entity dirty where needed and re-registers eject targets
 * through Ae2LtRuntimeBridge. Wireless status is never stored: it is re-derived from whether the
 * provider has the overloaded capability.
 */
package dev.zensato.nedeae2ltif.mixin;

import com.fish_dan_.data_energistics.blockentity.patternprovider.AdaptivePatternProviderBlockEntity;
import com.moakiee.ae2lt.api.patternprovider.WirelessPatternProviderHost;
import com.moakiee.ae2lt.logic.wireless.support.WirelessConnectionRef;

import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat;
import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtRuntimeBridge;
import dev.zensato.nedeae2ltif.compat.ae2lt.Nedeae2ltifAe2ltHostAccessor;
import dev.zensato.nedeae2ltif.compat.ae2lt.Nedeae2ltifWirelessConnection;
import dev.zensato.nedeae2ltif.compat.ae2lt.WirelessConnectionStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Merged into the target class; extending BlockEntity lets the added methods call getBlockPos and
 * setChanged on the real entity.
 */
@Mixin(AdaptivePatternProviderBlockEntity.class)
public abstract class AdaptivePatternProviderBlockEntityWirelessMixin extends BlockEntity
        implements WirelessPatternProviderHost, Nedeae2ltifAe2ltHostAccessor {

    /**
     * Added to each provider entity and starts empty; it holds the only copy of its connections at
     * runtime.
     */
    @Unique
    private final List<Nedeae2ltifWirelessConnection> nedeae2ltif$connections = new ArrayList<>();

    /**
     * Exists only so this abstract class compiles against BlockEntity; the target's own
     * constructor builds the entity.
     */
    public AdaptivePatternProviderBlockEntityWirelessMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Bound to the target's private method of the same signature, so this body never runs.
     */
    @Shadow
    private boolean hasProviderCapability(ResourceLocation capability) {
        throw new AssertionError();
    }

    public BlockPos getProviderPos() {
        return this.getBlockPos();
    }

    @Override
    public boolean isWirelessProvider() {
        // The same capability test backs isWirelessProvider, hasAe2ltProvider and isAe2ltWireless,
        // so all three always agree.
        return this.hasProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
    }

    @Override
    public List<? extends WirelessConnectionRef> getConnections() {
        // Returns the live list rather than a copy, so callers see later additions and removals.
        return nedeae2ltif$connections;
    }

    @Override
    public boolean addOrUpdateConnection(ResourceKey<Level> dimension, BlockPos pos, Direction boundFace) {
        // Only a reported change marks the entity for saving and refreshes eject registrations; a
        // no-op update costs nothing.
        boolean changed = WirelessConnectionStorage.addOrUpdate(nedeae2ltif$connections, dimension, pos, boundFace);
        if (changed) {
            this.setChanged();
            nedeae2ltif$refreshEject();
        }
        return changed;
    }

    @Override
    public boolean removeConnection(ResourceKey<Level> dimension, BlockPos pos) {
        boolean changed = WirelessConnectionStorage.remove(nedeae2ltif$connections, dimension, pos);
        if (changed) {
            this.setChanged();
            nedeae2ltif$refreshEject();
        }
        return changed;
    }

    public int getMaxWirelessConnections() {
        return WirelessConnectionStorage.MAX_CONNECTIONS;
    }

    @Override
    public boolean nedeae2ltif$hasAe2ltProvider() {
        return this.hasProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
    }

    @Override
    public boolean nedeae2ltif$isAe2ltWireless() {
        return this.hasProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
    }

    /**
     * Runs at the end of the original load and reads from the same tag, so the refresh sees the
     * fully loaded entity.
     */
    @Inject(method = "loadTag", at = @At("TAIL"))
    private void nedeae2ltif$loadWirelessConnections(CompoundTag data, HolderLookup.Provider registries, CallbackInfo ci) {
        WirelessConnectionStorage.read(nedeae2ltif$connections, data);
        nedeae2ltif$refreshEject();
    }

    /**
     * Appends the connections to the tag the original save has just filled.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void nedeae2ltif$saveWirelessConnections(CompoundTag data, HolderLookup.Provider registries, CallbackInfo ci) {
        WirelessConnectionStorage.write(nedeae2ltif$connections, data);
    }

    @Unique
    private void nedeae2ltif$refreshEject() {
        // The single wireless flag is passed for both boolean arguments of the refresh.
        boolean wireless = this.isWirelessProvider();
        Ae2LtRuntimeBridge.refreshEjectRegistrations(this, nedeae2ltif$connections, wireless, wireless);
    }
}

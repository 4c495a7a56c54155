/*
 * Adds the same wireless-connection hosting to the adaptive pattern provider part. Connections are
 * held in a list on the part and changed or persisted through WirelessConnectionStorage. A part
 * reaches the world only through its host block entity, which can be absent. With no host, the
 * position falls back to BlockPos.ZERO, and marking dirty and refreshing eject registrations are
 * skipped, while the connection list itself is still updated.
 */
package dev.zensato.nedeae2ltif.mixin;

import appeng.parts.AEBasePart;

import com.fish_dan_.data_energistics.part.AdaptivePatternProviderPart;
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

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The part version of the block entity mixin. Its host block entity may be null.
 */
@Mixin(AdaptivePatternProviderPart.class)
public abstract class AdaptivePatternProviderPartWirelessMixin implements WirelessPatternProviderHost,
        Nedeae2ltifAe2ltHostAccessor {

    /**
     * Added to each part and starts empty; getConnections returns it directly.
     */
    @Unique
    private final List<Nedeae2ltifWirelessConnection> nedeae2ltif$connections = new ArrayList<>();

    /**
     * Bound to the part's private capability check; this body never runs.
     */
    @Shadow
    private boolean hasProviderCapability(ResourceLocation capability) {
        throw new AssertionError();
    }

    public BlockPos getProviderPos() {
        var blockEntity = this.nedeae2ltif$hostBlockEntity();
        // Without a host block entity there is no world position, so BlockPos.ZERO is returned
        // instead.
        return blockEntity != null ? blockEntity.getBlockPos() : BlockPos.ZERO;
    }

    @Override
    public boolean isWirelessProvider() {
        // Shares the same capability test with hasAe2ltProvider and isAe2ltWireless.
        return this.hasProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
    }

    @Override
    public List<? extends WirelessConnectionRef> getConnections() {
        return nedeae2ltif$connections;
    }

    @Override
    public boolean addOrUpdateConnection(ResourceKey<Level> dimension, BlockPos pos,
            Direction boundFace) {
        // A reported change is kept in the list even with no host; only the dirty mark and the
        // eject refresh depend on the host.
        boolean changed = WirelessConnectionStorage.addOrUpdate(nedeae2ltif$connections, dimension, pos, boundFace);
        if (changed) {
            this.nedeae2ltif$setChanged();
            this.nedeae2ltif$refreshEject();
        }
        return changed;
    }

    @Override
    public boolean removeConnection(ResourceKey<Level> dimension, BlockPos pos) {
        boolean changed = WirelessConnectionStorage.remove(nedeae2ltif$connections, dimension, pos);
        if (changed) {
            this.nedeae2ltif$setChanged();
            this.nedeae2ltif$refreshEject();
        }
        return changed;
    }

    /**
     * The same storage limit applies to parts and block entities.
     */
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
     * Runs after the part's own NBT read, so its other state is in place before connections are
     * read and eject targets are refreshed.
     */
    @Inject(method = "readFromNBT", at = @At("TAIL"))
    private void nedeae2ltif$loadWirelessConnections(CompoundTag data, HolderLookup.Provider registries, CallbackInfo ci) {
        WirelessConnectionStorage.read(nedeae2ltif$connections, data);
        nedeae2ltif$refreshEject();
    }

    /**
     * Adds the connections to the tag after the part's own write.
     */
    @Inject(method = "writeToNBT", at = @At("TAIL"))
    private void nedeae2ltif$saveWirelessConnections(CompoundTag data, HolderLookup.Provider registries, CallbackInfo ci) {
        WirelessConnectionStorage.write(nedeae2ltif$connections, data);
    }

    @Unique
    private @Nullable BlockEntity nedeae2ltif$hostBlockEntity() {
        // Cast through Object because this class is not typed as AEBasePart when compiled; at
        // runtime it is the part instance.
        return ((AEBasePart) (Object) this).getBlockEntity();
    }

    @Unique
    private void nedeae2ltif$setChanged() {
        BlockEntity blockEntity = nedeae2ltif$hostBlockEntity();
        if (blockEntity != null) {
            blockEntity.setChanged();
        }
    }

    @Unique
    private void nedeae2ltif$refreshEject() {
        BlockEntity blockEntity = nedeae2ltif$hostBlockEntity();
        // With no host, registrations are left as they are until a later change or load finds one.
        if (blockEntity == null) {
            return;
        }
        boolean wireless = this.isWirelessProvider();
        // Eject registrations are keyed on the host block entity, not on the part.
        Ae2LtRuntimeBridge.refreshEjectRegistrations(blockEntity, nedeae2ltif$connections, wireless, wireless);
    }
}

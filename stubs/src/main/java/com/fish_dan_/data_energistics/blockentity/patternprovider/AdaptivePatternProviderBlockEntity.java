// Stand-in for Data Energistics' adaptive pattern provider block entity.
package com.fish_dan_.data_energistics.blockentity.patternprovider;

import appeng.api.networking.IGrid;
import appeng.api.util.IConfigManager;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import com.fish_dan_.data_energistics.ae2.patternprovider.adaptive.AdaptivePatternProviderLogic;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AdaptivePatternProviderBlockEntity extends BlockEntity implements PatternProviderLogicHost {
    private final AdaptivePatternProviderLogic logic = new AdaptivePatternProviderLogic(this);
    private final IConfigManager configManager = new IConfigManager();
    private final Set<ResourceLocation> providerCapabilities = new HashSet<>();
    @Nullable
    private IGrid grid;

    public AdaptivePatternProviderBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    public AdaptivePatternProviderLogic getLogic() {
        return logic;
    }

    public void addProviderCapability(ResourceLocation capability) {
        providerCapabilities.add(capability);
    }

    private boolean hasProviderCapability(ResourceLocation capability) {
        return providerCapabilities.contains(capability);
    }

    public void setGrid(@Nullable IGrid grid) {
        this.grid = grid;
    }

    @Override
    @Nullable
    public IGrid getGrid() {
        return grid;
    }

    @Override
    public BlockEntity getBlockEntity() {
        return this;
    }

    @Override
    public IConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Reads and writes nothing here, while the real block entity saves its provider state.
     */
    public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    }

    public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    }
}

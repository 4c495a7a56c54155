// Stand-in for Data Energistics' adaptive pattern provider part.
package com.fish_dan_.data_energistics.part;

import appeng.parts.AEBasePart;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class AdaptivePatternProviderPart extends AEBasePart {
    private final Set<ResourceLocation> providerCapabilities = new HashSet<>();

    public void addProviderCapability(ResourceLocation capability) {
        providerCapabilities.add(capability);
    }

    private boolean hasProviderCapability(ResourceLocation capability) {
        return providerCapabilities.contains(capability);
    }

    /**
     * Reads and writes nothing here, unlike the real part.
     */
    public void readFromNBT(CompoundTag data, HolderLookup.Provider registries) {
    }

    public void writeToNBT(CompoundTag data, HolderLookup.Provider registries) {
    }
}

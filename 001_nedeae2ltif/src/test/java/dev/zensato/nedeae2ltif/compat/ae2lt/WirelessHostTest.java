package dev.zensato.nedeae2ltif.compat.ae2lt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fish_dan_.data_energistics.blockentity.patternprovider.AdaptivePatternProviderBlockEntity;
import com.fish_dan_.data_energistics.part.AdaptivePatternProviderPart;
import com.moakiee.ae2lt.api.patternprovider.WirelessPatternProviderHost;
import com.moakiee.ae2lt.logic.wireless.support.WirelessEjectRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class WirelessHostTest {
    static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));
    static final BlockPos A = new BlockPos(1, 2, 3);
    static final BlockPos B = new BlockPos(-4, 5, -6);

    static AdaptivePatternProviderBlockEntity provider(boolean overloaded) {
        AdaptivePatternProviderBlockEntity provider = new AdaptivePatternProviderBlockEntity(BlockPos.ZERO, new BlockState());
        if (overloaded) {
            provider.addProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
        }
        return provider;
    }

    @Test
    void blockEntityIsAWirelessHostThatSavesAndLoadsItsConnections() {
        AdaptivePatternProviderBlockEntity provider = provider(true);
        assertTrue(Ae2LtAdaptiveProviderCompat.isAdaptiveOverloadedProvider(provider) && Ae2LtAdaptiveProviderCompat.isWirelessMode(provider));
        assertTrue(Ae2LtAdaptiveProviderCompat.addOrUpdateConnection(provider, NETHER, A, Direction.UP));
        assertEquals(1, provider.getUnsavedChanges());
        WirelessEjectRegistry.unregister(provider);
        assertFalse(Ae2LtAdaptiveProviderCompat.addOrUpdateConnection(provider, NETHER, A, Direction.UP));
        assertEquals(1, provider.getUnsavedChanges());
        assertEquals(List.of(), WirelessEjectRegistry.getRegistered(provider));
        assertTrue(Ae2LtAdaptiveProviderCompat.addOrUpdateConnection(provider, NETHER, A, Direction.DOWN));
        assertTrue(Ae2LtAdaptiveProviderCompat.addOrUpdateConnection(provider, Level.OVERWORLD, B, Direction.EAST));
        List<Nedeae2ltifWirelessConnection> expected = List.of(new Nedeae2ltifWirelessConnection(NETHER, A, Direction.DOWN),
                new Nedeae2ltifWirelessConnection(Level.OVERWORLD, B, Direction.EAST));
        assertEquals(expected, Ae2LtAdaptiveProviderCompat.getConnections(provider));
        assertEquals(expected, WirelessEjectRegistry.getRegistered(provider));

        CompoundTag tag = new CompoundTag();
        provider.saveAdditional(tag, null);
        AdaptivePatternProviderBlockEntity loaded = provider(true);
        loaded.loadTag(tag, null);
        assertEquals(expected, Ae2LtAdaptiveProviderCompat.getConnections(loaded));
        assertEquals(expected, WirelessEjectRegistry.getRegistered(loaded));

        assertTrue(Ae2LtAdaptiveProviderCompat.removeConnection(provider, NETHER, A));
        assertFalse(Ae2LtAdaptiveProviderCompat.removeConnection(provider, NETHER, A));
        assertEquals(4, provider.getUnsavedChanges());
        assertEquals(expected.subList(1, 2), WirelessEjectRegistry.getRegistered(provider));
    }

    @Test
    void withoutTheCapabilityNothingIsWireless() {
        AdaptivePatternProviderBlockEntity plain = provider(false);
        for (AdaptivePatternProviderBlockEntity blockEntity : new AdaptivePatternProviderBlockEntity[] {plain, null}) {
            assertFalse(Ae2LtAdaptiveProviderCompat.isWirelessMode(blockEntity));
            assertNull(Ae2LtAdaptiveProviderCompat.asWirelessHost(blockEntity));
            assertFalse(Ae2LtAdaptiveProviderCompat.addOrUpdateConnection(blockEntity, NETHER, A, Direction.UP));
            assertFalse(Ae2LtAdaptiveProviderCompat.removeConnection(blockEntity, NETHER, A));
            assertEquals(List.of(), Ae2LtAdaptiveProviderCompat.getConnections(blockEntity));
        }
    }

    @Test
    void partIsAWirelessHostThroughItsNbt() {
        AdaptivePatternProviderPart part = new AdaptivePatternProviderPart();
        part.addProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
        WirelessPatternProviderHost host = (WirelessPatternProviderHost) part;
        assertTrue(host.addOrUpdateConnection(NETHER, A, Direction.UP));
        assertEquals(List.of(), WirelessEjectRegistry.getRegistered(null));
        CompoundTag tag = new CompoundTag();
        part.writeToNBT(tag, null);

        AdaptivePatternProviderPart loaded = new AdaptivePatternProviderPart();
        loaded.addProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
        AdaptivePatternProviderBlockEntity cableBus = provider(false);
        loaded.setBlockEntity(cableBus);
        loaded.readFromNBT(tag, null);
        assertEquals(host.getConnections(), ((WirelessPatternProviderHost) loaded).getConnections());
        assertEquals(host.getConnections(), WirelessEjectRegistry.getRegistered(cableBus));
        assertTrue(((WirelessPatternProviderHost) loaded).removeConnection(NETHER, A));
        assertEquals(List.of(), WirelessEjectRegistry.getRegistered(cableBus));
    }

    @Test
    void storageKeysByTargetAndCapsNewTargets() {
        List<Nedeae2ltifWirelessConnection> connections = new ArrayList<>();
        for (int i = 0; i < WirelessConnectionStorage.MAX_CONNECTIONS; i++) {
            assertTrue(WirelessConnectionStorage.addOrUpdate(connections, NETHER, new BlockPos(i, 0, 0), Direction.UP));
        }
        assertFalse(WirelessConnectionStorage.addOrUpdate(connections, NETHER, new BlockPos(0, 0, 0), Direction.UP));
        assertFalse(WirelessConnectionStorage.addOrUpdate(connections, NETHER, B, Direction.UP));
        assertTrue(WirelessConnectionStorage.addOrUpdate(connections, NETHER, new BlockPos(3, 0, 0), Direction.WEST));
        assertEquals(new Nedeae2ltifWirelessConnection(NETHER, new BlockPos(3, 0, 0), Direction.WEST), connections.get(3));
        assertEquals(16, connections.size());
        connections.add(new Nedeae2ltifWirelessConnection(NETHER, A, Direction.UP));
        connections.add(new Nedeae2ltifWirelessConnection(NETHER, A, Direction.SOUTH));
        assertTrue(WirelessConnectionStorage.remove(connections, NETHER, A));
        assertEquals(16, connections.size());
        assertFalse(WirelessConnectionStorage.remove(connections, Level.OVERWORLD, new BlockPos(0, 0, 0)));
    }

    @Test
    void readingSkipsInvalidEntriesAndStopsAtTheCap() {
        ListTag list = new ListTag();
        CompoundTag missingDimension = new Nedeae2ltifWirelessConnection(NETHER, A, Direction.UP).toTag();
        missingDimension.putString(Nedeae2ltifWirelessConnection.TAG_DIMENSION, "");
        CompoundTag unparsable = new Nedeae2ltifWirelessConnection(NETHER, A, Direction.UP).toTag();
        unparsable.putString(Nedeae2ltifWirelessConnection.TAG_DIMENSION, "Not A Dimension!");
        CompoundTag faceTooHigh = new Nedeae2ltifWirelessConnection(NETHER, A, Direction.UP).toTag();
        faceTooHigh.putInt(Nedeae2ltifWirelessConnection.TAG_FACE, 6);
        CompoundTag faceNegative = new Nedeae2ltifWirelessConnection(NETHER, A, Direction.UP).toTag();
        faceNegative.putInt(Nedeae2ltifWirelessConnection.TAG_FACE, -1);
        for (CompoundTag invalid : List.of(missingDimension, unparsable, faceTooHigh, faceNegative)) {
            assertNull(Nedeae2ltifWirelessConnection.fromTag(invalid));
            list.add(invalid);
        }
        for (int i = 0; i < 20; i++) {
            list.add(new Nedeae2ltifWirelessConnection(NETHER, new BlockPos(i, -i, i), Direction.EAST).toTag());
        }
        CompoundTag root = new CompoundTag();
        root.put(WirelessConnectionStorage.NBT_KEY, list);
        List<Nedeae2ltifWirelessConnection> connections = new ArrayList<>(List.of(new Nedeae2ltifWirelessConnection(NETHER, B, Direction.UP)));
        WirelessConnectionStorage.read(connections, root);
        assertEquals(16, connections.size());
        assertEquals(new Nedeae2ltifWirelessConnection(NETHER, new BlockPos(15, -15, 15), Direction.EAST), connections.get(15));
    }
}

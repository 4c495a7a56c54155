/*
 * Tests the AE2LT support on Data Energistics' adaptive pattern provider: connection add, update
 * and remove, NBT round trips for the block entity and the part, the eject registry, and the
 * dispatch path with its energy charge. Each test gets a fresh server with an overworld and a
 * nether, a 100-unit energy service, and an overloaded provider at the origin. Every connection
 * points into the nether, and each pushed unit costs one energy, so a push of 10 leaves 90. The
 * last test checks that loop crafting plans pass calculation timing through to their delegate.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import static dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat.addOrUpdateConnection;
import static dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat.getConnections;
import static dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat.removeConnection;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.blockentity.storage.StorageBlockEntity;
import appeng.crafting.CraftingPlan;
import appeng.me.service.EnergyService;

import com.fish_dan_.data_energistics.accessor.crafting.CraftingPlanTiming;
import com.fish_dan_.data_energistics.blockentity.patternprovider.AdaptivePatternProviderBlockEntity;
import com.fish_dan_.data_energistics.part.AdaptivePatternProviderPart;
import com.moakiee.ae2lt.api.patternprovider.WirelessPatternProviderHost;
import com.moakiee.ae2lt.logic.wireless.support.WirelessEjectRegistry;
import com.moakiee.thunderbolt.core.crafting.plan.LoopCraftingPlan;

import dev.zensato.nedeae2ltif.ModEventsTest;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ProviderTest {
    static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse("the_nether"));
    static final BlockPos A = new BlockPos(1, 2, 3);
    /**
     * B sits directly above A, so a target at A that accepts its UP face can be fed from B.
     */
    static final BlockPos B = A.relative(Direction.UP);
    static final AEKey IRON = new AEKey("minecraft:iron_ingot");
    /**
     * An empty pattern; the paths under test only look at the inputs.
     */
    static final IPatternDetails PATTERN = new IPatternDetails() {
    };
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel overworld = server.createLevel(Level.OVERWORLD);
    final ServerLevel nether = server.createLevel(NETHER);
    final EnergyService energy = new EnergyService(100);
    /**
     * Built again for every test instance, so each test starts with one overloaded provider at the
     * origin.
     */
    final AdaptivePatternProviderBlockEntity provider = place(BlockPos.ZERO, true);

    /**
     * Installs AE2LT 1.0.0 first so that the provider always starts under a supported version,
     * which undoes any older version installed earlier in the same test. Only overloaded providers
     * get the capability that the wireless tests rely on.
     */
    AdaptivePatternProviderBlockEntity place(BlockPos pos, boolean overloaded) {
        ModEventsTest.installAe2lt("1.0.0");
        AdaptivePatternProviderBlockEntity provider = new AdaptivePatternProviderBlockEntity(pos, null);
        if (overloaded) {
            provider.addProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
        }
        overworld.setBlockEntity(provider);
        provider.setGrid(() -> energy);
        return provider;
    }

    /**
     * The storage accepts inserts only through the listed face and only up to its capacity.
     */
    static StorageBlockEntity storage(ServerLevel level, BlockPos pos, long capacity, Direction face) {
        StorageBlockEntity storage = new StorageBlockEntity(pos, capacity, EnumSet.of(face));
        level.setBlockEntity(storage);
        return storage;
    }

    static Nedeae2ltifWirelessConnection connection(BlockPos pos, Direction face) {
        return new Nedeae2ltifWirelessConnection(NETHER, pos, face);
    }

    static KeyCounter[] iron(long amount) {
        KeyCounter inputs = new KeyCounter();
        inputs.add(IRON, amount);
        return new KeyCounter[] {inputs};
    }

    /**
     * Calls the dispatch directly with a null action source and all six sides as adjacent
     * candidates, and returns its push result.
     */
    boolean dispatch(long amount, boolean blocking) {
        return Ae2LtProviderDispatch.push(PATTERN, iron(amount), provider, provider.getGrid(), null, blocking, Set.of(IRON),
                EnumSet.allOf(Direction.class), true);
    }

    @Test
    void blockEntityIsAWirelessHostThatSavesAndLoadsItsConnections() {
        assertTrue(addOrUpdateConnection(provider, NETHER, A, Direction.UP));
        WirelessEjectRegistry.unregister(provider);
        // Re-adding an unchanged target reports false and leaves the registry empty, so a no-op
        // add does not register again.
        assertFalse(addOrUpdateConnection(provider, NETHER, A, Direction.UP));
        assertEquals(List.of(), WirelessEjectRegistry.getRegistered(provider));
        // The same position with a new face counts as an update and is reported as true.
        assertTrue(addOrUpdateConnection(provider, NETHER, A, Direction.DOWN));
        assertTrue(addOrUpdateConnection(provider, NETHER, B, Direction.EAST));
        List<?> expected = List.of(connection(A, Direction.DOWN), connection(B, Direction.EAST));
        CompoundTag tag = new CompoundTag();
        provider.saveAdditional(tag, null);
        AdaptivePatternProviderBlockEntity loaded = place(A, true);
        // Loading the tag restores the connections and registers them, as the two assertions after
        // it check.
        loaded.loadTag(tag, null);
        assertEquals(expected, getConnections(loaded));
        assertEquals(expected, WirelessEjectRegistry.getRegistered(loaded));
        assertTrue(removeConnection(provider, NETHER, A));
        assertFalse(removeConnection(provider, NETHER, A));
        // Four changes succeeded (adds at A UP, A DOWN and B EAST, then the removal of A), and the
        // failed add and failed removal add nothing to the count.
        assertEquals(4, provider.getUnsavedChanges());
        assertEquals(expected.subList(1, 2), WirelessEjectRegistry.getRegistered(provider));
        // A provider without the capability and a null provider are both rejected: neither is a
        // host, adds fail and their connection lists are empty.
        for (AdaptivePatternProviderBlockEntity notWireless : new AdaptivePatternProviderBlockEntity[] {place(B, false), null}) {
            assertNull(Ae2LtAdaptiveProviderCompat.asWirelessHost(notWireless));
            assertFalse(addOrUpdateConnection(notWireless, NETHER, A, Direction.UP));
            assertEquals(List.of(), getConnections(notWireless));
        }
    }

    @Test
    void partIsAWirelessHostThroughItsNbt() {
        AdaptivePatternProviderPart part = new AdaptivePatternProviderPart();
        part.addProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
        assertTrue(((WirelessPatternProviderHost) part).addOrUpdateConnection(NETHER, A, Direction.UP));
        // The part has no block entity yet, so its add leaves nothing registered under null.
        assertEquals(List.of(), WirelessEjectRegistry.getRegistered(null));
        CompoundTag tag = new CompoundTag();
        part.writeToNBT(tag, null);
        part.setBlockEntity(provider);
        part.readFromNBT(tag, null);
        assertEquals(List.of(connection(A, Direction.UP)), WirelessEjectRegistry.getRegistered(provider));
        assertTrue(((WirelessPatternProviderHost) part).removeConnection(NETHER, A));
        // The count is 1 because only the removal happened after the part was attached to the
        // provider.
        assertEquals(1, provider.getUnsavedChanges());
    }

    @Test
    void storageKeysByTargetCapsNewTargetsAndSkipsInvalidEntries() {
        List<Nedeae2ltifWirelessConnection> connections = new ArrayList<>();
        ListTag list = new ListTag();
        for (int i = 0; i < 4; i++) {
            CompoundTag invalid = connection(A, Direction.UP).toTag();
            // Entries 0 and 1 have faces outside 0 to 5, entry 2 has an empty dimension and entry
            // 3 has a dimension that is not a valid location, so read must skip all four.
            invalid.putInt(Nedeae2ltifWirelessConnection.TAG_FACE, i == 0 ? -1 : i == 1 ? 6 : 0);
            invalid.putString(Nedeae2ltifWirelessConnection.TAG_DIMENSION, i < 2 ? "minecraft:the_nether" : i < 3 ? "" : "Bad:Name!");
            list.add(invalid);
        }
        for (int i = 0; i < 20; i++) {
            // Targets are capped at 16: additions 0 to 15 succeed and 16 to 19 are refused.
            assertEquals(i < 16, WirelessConnectionStorage.addOrUpdate(connections, NETHER, new BlockPos(i, -i, i), Direction.UP));
            list.add(connection(new BlockPos(i, -i, i), Direction.EAST).toTag());
        }
        // An update to an existing target still succeeds at the cap and replaces the entry in
        // place at index 3.
        assertTrue(WirelessConnectionStorage.addOrUpdate(connections, NETHER, new BlockPos(3, -3, 3), Direction.WEST));
        assertEquals(connection(new BlockPos(3, -3, 3), Direction.WEST), connections.get(3));
        connections.addAll(List.of(connection(A, Direction.UP), connection(A, Direction.SOUTH)));
        assertTrue(WirelessConnectionStorage.remove(connections, NETHER, A));
        assertFalse(WirelessConnectionStorage.remove(connections, Level.OVERWORLD, BlockPos.ZERO));
        // Removing A dropped both of the entries added for it, which brings the list from 18 back
        // to 16.
        assertEquals(16, connections.size());
        CompoundTag root = new CompoundTag();
        root.put("Nedeae2ltifWirelessConnections", list);
        WirelessConnectionStorage.read(connections, root);
        assertEquals(16, connections.size());
        // Read replaces the list: index 15 held (15,-15,15) UP before the read and holds the tag's
        // EAST entry after it, and the 20 valid entries are again capped at 16.
        assertEquals(connection(new BlockPos(15, -15, 15), Direction.EAST), connections.get(15));
    }

    @Test
    void pushGoesThroughTheDispatchOnlyWithTheCapability() {
        StorageBlockEntity target = storage(nether, A, 64, Direction.UP);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        // With the capability, pushPattern goes through the dispatch: 10 iron costs 10 of the 100
        // energy and counts as one pushed pattern.
        assertTrue(provider.getLogic().pushPattern(PATTERN, iron(10)));
        assertEquals(90, energy.getStoredPower());
        assertEquals(1, provider.getLogic().getPushedPatterns());
        AdaptivePatternProviderBlockEntity plain = place(B, false);
        // The plain provider is moved to B in the nether, above the target's UP face, so AE2's own
        // push reaches it: the target ends at 20 and energy stays at 90.
        nether.setBlockEntity(plain);
        assertTrue(plain.getLogic().pushPattern(PATTERN, iron(10)));
        assertEquals(Map.of(IRON, 20L), target.getStored());
        assertEquals(90, energy.getStoredPower());
    }

    @Test
    void nothingIsPushedOrChargedWhenNotReadyUnpoweredUnaffordableOrLeftOver() {
        StorageBlockEntity target = storage(nether, A, 1000, Direction.UP);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        ModEventsTest.installAe2lt("0.9.0");
        assertFalse(dispatch(10, false));
        ModEventsTest.installAe2lt("1.0.0");
        provider.setGrid(null);
        assertFalse(dispatch(10, false));
        provider.setGrid(() -> energy);
        // 101 units cost more than the 100 stored, so the push fails before anything is placed or
        // counted.
        assertFalse(provider.getLogic().pushPattern(PATTERN, iron(101)));
        assertEquals(0, provider.getLogic().getPushedPatterns());
        assertEquals(Map.of(), target.getStored());
        removeConnection(provider, NETHER, A);
        // The target above the provider accepts 3 of the 5 offered, leaving some over, and the
        // test expects false with energy still at 100.
        storage(overworld, BlockPos.ZERO.relative(Direction.UP), 3, Direction.DOWN);
        assertFalse(dispatch(5, false));
        assertEquals(100, energy.getStoredPower());
    }

    @Test
    void wirelessTargetsGoInOrderThenAdjacentSidesOnTheirFacingFace() {
        storage(nether, A, 64, Direction.UP).getStored().put(IRON, 1L);
        StorageBlockEntity second = storage(nether, B, 64, Direction.UP);
        // No end level exists, so this first connection has no target and the dispatch moves on.
        addOrUpdateConnection(provider, ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse("the_end")), B, Direction.UP);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        addOrUpdateConnection(provider, NETHER, B, Direction.UP);
        // Blocking mode skips A because it already holds iron, so B, the next connection in
        // insertion order, gets all 5.
        assertTrue(dispatch(5, true));
        assertEquals(Map.of(IRON, 5L), second.getStored());
        removeConnection(provider, NETHER, B);
        // This storage lies below the provider but accepts only its DOWN face, while a push from
        // above arrives on its UP face, so it stays empty and the east storage, which faces the
        // provider, is fed instead.
        StorageBlockEntity wrongFace = storage(overworld, BlockPos.ZERO.relative(Direction.DOWN), 64, Direction.DOWN);
        StorageBlockEntity east = storage(overworld, BlockPos.ZERO.relative(Direction.EAST), 64, Direction.WEST);
        assertTrue(dispatch(5, true));
        assertEquals(Map.of(), wrongFace.getStored());
        assertEquals(Map.of(IRON, 5L), east.getStored());
        // Two pushes of 5 took 10 from the 100.
        assertEquals(90, energy.getStoredPower());
    }

    /**
     * A plan that actually stores the timing value, used to show that a loop plan forwards calls
     * to it.
     */
    static class TimedPlan extends CraftingPlan implements CraftingPlanTiming.Mutable {
        long nanos;

        @Override
        public long dataEnergistics$calculationNanos() {
            return nanos;
        }

        @Override
        public void dataEnergistics$setCalculationNanos(long calculationNanos) {
            nanos = calculationNanos;
        }
    }

    @Test
    void loopPlanTimingGoesThroughItsDelegate() {
        for (CraftingPlan delegate : new CraftingPlan[] {new TimedPlan(), new CraftingPlan()}) {
            // The cast goes through Object because LoopCraftingPlan does not declare the interface
            // in source; the test expects it to succeed at run time.
            CraftingPlanTiming.Mutable loop = (CraftingPlanTiming.Mutable) (Object) new LoopCraftingPlan(delegate);
            loop.dataEnergistics$setCalculationNanos(42);
            // A TimedPlan delegate keeps the 42. A plain CraftingPlan delegate reads back 0, so
            // the value set is lost.
            assertEquals(delegate instanceof TimedPlan ? 42 : 0, loop.dataEnergistics$calculationNanos());
        }
    }
}

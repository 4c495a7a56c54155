package dev.zensato.nedeae2ltif.compat.ae2lt;

import static dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat.addOrUpdateConnection;
import static dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat.removeConnection;
import static dev.zensato.nedeae2ltif.compat.ae2lt.WirelessHostTest.A;
import static dev.zensato.nedeae2ltif.compat.ae2lt.WirelessHostTest.B;
import static dev.zensato.nedeae2ltif.compat.ae2lt.WirelessHostTest.NETHER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.blockentity.storage.StorageBlockEntity;
import appeng.crafting.CraftingPlan;
import appeng.me.service.EnergyService;

import com.fish_dan_.data_energistics.accessor.crafting.CraftingPlanTiming;
import com.fish_dan_.data_energistics.blockentity.patternprovider.AdaptivePatternProviderBlockEntity;
import com.moakiee.thunderbolt.core.crafting.plan.LoopCraftingPlan;

import dev.zensato.nedeae2ltif.ModEventsTest;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PatternPushTest {
    static final AEKey IRON = new AEKey("minecraft:iron_ingot");
    static final IPatternDetails PATTERN = new IPatternDetails() {
    };

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel overworld = server.createLevel(Level.OVERWORLD);
    final ServerLevel nether = server.createLevel(NETHER);
    final EnergyService energy = new EnergyService(100);
    final AdaptivePatternProviderBlockEntity provider = WirelessHostTest.provider(true);

    @BeforeEach
    void setUp() {
        ModEventsTest.installAe2lt("1.0.0");
        overworld.setBlockEntity(provider);
        provider.setGrid(() -> energy);
    }

    StorageBlockEntity storage(ServerLevel level, BlockPos pos, long capacity, Direction face) {
        StorageBlockEntity storage = new StorageBlockEntity(pos, capacity, EnumSet.of(face));
        level.setBlockEntity(storage);
        return storage;
    }

    static KeyCounter[] iron(long amount) {
        KeyCounter inputs = new KeyCounter();
        inputs.add(IRON, amount);
        return new KeyCounter[] {inputs};
    }

    boolean dispatch(long amount, boolean blocking) {
        return Ae2LtProviderDispatch.push(PATTERN, iron(amount), provider, provider.getGrid(), new IActionSource() {
        }, blocking, Set.of(IRON), EnumSet.allOf(Direction.class), true);
    }

    @Test
    void overloadedProviderPushesWirelesslyAndChargesOnce() {
        StorageBlockEntity target = storage(nether, A, 64, Direction.UP);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        assertTrue(provider.getLogic().pushPattern(PATTERN, iron(10)));
        assertEquals(Map.of(IRON, 10L), target.getStored());
        assertEquals(90, energy.getStoredPower());
        assertEquals(1, provider.getLogic().getPushedPatterns());
    }

    @Test
    void providerWithoutTheCapabilityKeepsItsOwnPush() {
        AdaptivePatternProviderBlockEntity plain = WirelessHostTest.provider(false);
        plain.setGrid(() -> energy);
        overworld.setBlockEntity(plain);
        StorageBlockEntity target = storage(overworld, plain.getBlockPos().relative(Direction.DOWN), 64, Direction.UP);
        assertTrue(plain.getLogic().pushPattern(PATTERN, iron(10)));
        assertEquals(Map.of(IRON, 10L), target.getStored());
        assertEquals(100, energy.getStoredPower());
    }

    @Test
    void nothingIsPushedOrChargedWhenNotReadyUnpoweredOrUnaffordable() {
        StorageBlockEntity target = storage(nether, A, 1000, Direction.UP);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        ModEventsTest.installAe2lt("0.9.0");
        assertFalse(dispatch(10, false));
        ModEventsTest.installAe2lt("1.0.0");
        assertFalse(dispatch(101, false));
        assertFalse(Ae2LtProviderDispatch.push(PATTERN, iron(10), provider, null, null, false, Set.of(), Set.of(), true));
        assertEquals(Map.of(), target.getStored());
        assertEquals(100, energy.getStoredPower());
        assertFalse(provider.getLogic().pushPattern(PATTERN, iron(101)));
        assertEquals(0, provider.getLogic().getPushedPatterns());
    }

    @Test
    void wirelessTargetsGoInOrderThenAdjacentSidesOnTheirFacingFace() {
        ResourceKey<Level> unknown = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "the_end"));
        storage(overworld, B, 64, Direction.UP);
        StorageBlockEntity second = storage(nether, B, 64, Direction.UP);
        addOrUpdateConnection(provider, unknown, B, Direction.UP);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        addOrUpdateConnection(provider, NETHER, B, Direction.UP);
        addOrUpdateConnection(provider, Level.OVERWORLD, B, Direction.UP);
        assertTrue(dispatch(5, false));
        assertEquals(Map.of(IRON, 5L), second.getStored());

        removeConnection(provider, NETHER, B);
        removeConnection(provider, Level.OVERWORLD, B);
        StorageBlockEntity wrongFace = storage(overworld, provider.getBlockPos().relative(Direction.DOWN), 64, Direction.DOWN);
        StorageBlockEntity east = storage(overworld, provider.getBlockPos().relative(Direction.EAST), 64, Direction.WEST);
        assertTrue(dispatch(5, false));
        assertEquals(Map.of(), wrongFace.getStored());
        assertEquals(Map.of(IRON, 5L), east.getStored());
        assertEquals(90, energy.getStoredPower());
    }

    @Test
    void blockingModeAndUnplaceableLeftoversFailThePush() {
        storage(nether, A, 64, Direction.UP).insert(IRON, 1, Actionable.MODULATE);
        addOrUpdateConnection(provider, NETHER, A, Direction.UP);
        assertFalse(dispatch(5, true));
        assertTrue(dispatch(5, false));
        removeConnection(provider, NETHER, A);
        storage(overworld, provider.getBlockPos().relative(Direction.UP), 3, Direction.DOWN);
        assertFalse(dispatch(5, false));
        assertEquals(95, energy.getStoredPower());
    }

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
        TimedPlan timed = new TimedPlan();
        CraftingPlanTiming.Mutable loop = (CraftingPlanTiming.Mutable) (Object) new LoopCraftingPlan(timed);
        loop.dataEnergistics$setCalculationNanos(42);
        assertEquals(42, timed.nanos);
        assertEquals(42, loop.dataEnergistics$calculationNanos());
        CraftingPlanTiming.Mutable untimed = (CraftingPlanTiming.Mutable) (Object) new LoopCraftingPlan(new CraftingPlan());
        untimed.dataEnergistics$setCalculationNanos(42);
        assertEquals(0, untimed.dataEnergistics$calculationNanos());
    }
}

/*
 * Static helpers that carry the compatibility dispatch into AE2 and AE2LT. isReady gates the paths
 * on AE2LT being installed at a supported version. totalCost, canAffordRaw and consumeRaw price a
 * push at one unit of energy per input item, checked by simulation before any real extraction.
 * pushConnection moves a pattern's inputs into a PatternProviderTarget at a position and face and
 * returns what was refused, which flushOverflow later offers to the same target again.
 * refreshEjectRegistrations keeps AE2LT's eject registry in step with a host's connection list.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.helpers.patternprovider.PatternProviderTarget;

import com.moakiee.ae2lt.logic.wireless.support.WirelessEjectRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/** The calls into AE2 and AE2LT that the dispatch and the wireless mixins make. */
public final class Ae2LtRuntimeBridge {
    /** AE energy per unit of pattern input pushed. */
    public static final double ENERGY_PER_UNIT = 1.0D;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Ae2LtRuntimeBridge() {
    }

    /** AE2LT is loaded and new enough; otherwise the compatibility paths are disabled. */
    public static boolean isReady() {
        // unsupportedInstalledVersion is also empty when AE2LT is absent, so the isLoaded check is
        // what rules out that case.
        return ModList.get().isLoaded(Ae2LtVersionPolicy.AE2LT_MOD_ID)
                && Ae2LtVersionPolicy.unsupportedInstalledVersion().isEmpty();
    }

    /**
     * Counts every amount in every counter, not one per key: counters {iron 3} and {gold 2, iron
     * 1} give 6 units, so 6.0 AE. An empty array costs 0.
     */
    public static double totalCost(KeyCounter[] inputHolder) {
        double units = 0;
        for (KeyCounter inputs : inputHolder) {
            for (Map.Entry<AEKey, Long> input : inputs) {
                units += input.getValue();
            }
        }
        return units * ENERGY_PER_UNIT;
    }

    /**
     * SIMULATE draws nothing, so this only answers whether the grid could supply the whole amount
     * now; 100 stored against a cost of 101 gives false.
     */
    public static boolean canAffordRaw(IGrid grid, double amount) {
        return grid.getEnergyService().extractAEPower(amount, Actionable.SIMULATE, PowerMultiplier.ONE) >= amount;
    }

    /**
     * The amount actually extracted is not checked here, so callers pair this with canAffordRaw
     * beforehand.
     */
    public static void consumeRaw(IGrid grid, double amount) {
        grid.getEnergyService().extractAEPower(amount, Actionable.MODULATE, PowerMultiplier.ONE);
    }

    /**
     * Only asks whether a target exists on that face with no action source; a target that is full
     * still counts as accepting.
     */
    public static boolean canAccept(ServerLevel level, BlockPos pos, Direction face, IPatternDetails patternDetails) {
        return PatternProviderTarget.get(level, pos, null, face, null) != null;
    }

    /**
     * Null when there is no target, when blocking mode finds a pattern input already there, or when
     * the target took nothing; otherwise the stacks it refused (also added to sendList, if given).
     */
    @Nullable
    public static List<GenericStack> pushConnection(ServerLevel level,
                                                    BlockPos pos,
                                                    Direction face,
                                                    IPatternDetails patternDetails,
                                                    KeyCounter[] inputHolder,
                                                    boolean blocking,
                                                    Set<AEKey> patternInputs,
                                                    IActionSource actionSource,
                                                    @Nullable List<GenericStack> sendList) {
        PatternProviderTarget target = PatternProviderTarget.get(level, pos, null, face, actionSource);
        // In blocking mode a target that already holds any of the pattern's inputs is skipped, so
        // a second batch is not stacked onto one that is still there.
        if (target == null || blocking && target.containsPatternInput(patternInputs)) {
            return null;
        }
        // Flattens all counters into one list in their iteration order; a key found in two
        // counters becomes two stacks.
        List<GenericStack> offered = new ArrayList<>();
        for (KeyCounter inputs : inputHolder) {
            inputs.forEach(input -> offered.add(new GenericStack(input.getKey(), input.getValue())));
        }
        // Insertion uses MODULATE, so whatever the target accepts is placed at once and cannot be
        // taken back from here.
        List<GenericStack> overflow = insertAll(target, offered, sendList);
        // A list equal to the offer means every stack came back whole: offering [iron 10] to a
        // target that takes 0 gives null, while taking 4 gives [iron 6]. When everything is
        // placed, an empty list is returned. With no inputs at all, both lists are empty and the
        // result is null.
        return overflow.equals(offered) ? null : overflow;
    }

    /** Offers the leftovers to the same target again; true when all are placed. */
    public static boolean flushOverflow(ServerLevel level,
                                        BlockPos pos,
                                        Direction face,
                                        List<GenericStack> overflow,
                                        IActionSource actionSource,
                                        @Nullable List<GenericStack> sendList) {
        PatternProviderTarget target = PatternProviderTarget.get(level, pos, null, face, actionSource);
        // A missing target gives false without inserting anything; otherwise any stacks still
        // refused are added to sendList again.
        return target != null && insertAll(target, overflow, sendList).isEmpty();
    }

    /**
     * Each stack is offered exactly once. Stacks the target takes in full are dropped, and each
     * shortfall is kept as a new stack in the original order.
     */
    private static List<GenericStack> insertAll(PatternProviderTarget target, List<GenericStack> stacks,
                                                @Nullable List<GenericStack> sendList) {
        List<GenericStack> refused = new ArrayList<>();
        for (GenericStack stack : stacks) {
            long inserted = target.insert(stack.what(), stack.amount(), Actionable.MODULATE);
            if (inserted < stack.amount()) {
                refused.add(new GenericStack(stack.what(), stack.amount() - inserted));
            }
        }
        if (sendList != null) {
            sendList.addAll(refused);
        }
        return refused;
    }

    /** With both flags set the host's eject registrations become its connections; else they are cleared. */
    public static void refreshEjectRegistrations(BlockEntity host,
                                                 List<Nedeae2ltifWirelessConnection> connections,
                                                 boolean wirelessMode,
                                                 boolean providerActive) {
        if (wirelessMode && providerActive) {
            WirelessEjectRegistry.register(host, connections);
        } else {
            WirelessEjectRegistry.unregister(host);
        }
    }
}

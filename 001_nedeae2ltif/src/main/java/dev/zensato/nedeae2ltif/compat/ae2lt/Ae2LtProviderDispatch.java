/*
 * Pushes one crafting pattern's inputs out of a pattern provider and charges the grid a cost for
 * it. push checks that the bridge is ready, that a grid exists and that the grid can pay the total
 * cost. It then tries wireless connections first and adjacent sides second. The cost is consumed
 * only after some target accepted the inputs, so a refused push charges nothing. Both paths end in
 * pushToTarget, which treats leftover stacks as success only if they can be flushed.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import com.moakiee.ae2lt.api.patternprovider.WirelessPatternProviderHost;
import com.moakiee.ae2lt.logic.wireless.support.WirelessConnectionRef;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class Ae2LtProviderDispatch {
    private Ae2LtProviderDispatch() {
    }

    public static boolean push(IPatternDetails patternDetails,
                               KeyCounter[] inputHolder,
                               PatternProviderLogicHost host,
                               @Nullable IGrid grid,
                               IActionSource actionSource,
                               boolean blocking,
                               Set<AEKey> patternInputs,
                               Set<Direction> activeSides,
                               boolean wirelessMode) {
        // Without a grid there is nothing to charge, so the push is refused before any inputs
        // move.
        if (!Ae2LtRuntimeBridge.isReady() || grid == null) {
            return false;
        }
        double totalCost = Ae2LtRuntimeBridge.totalCost(inputHolder);
        // Rejects a NaN or infinite cost before the affordability check, so such a value is never
        // passed to canAffordRaw or consumeRaw.
        if (!Double.isFinite(totalCost) || !Ae2LtRuntimeBridge.canAffordRaw(grid, totalCost)) {
            return false;
        }
        boolean pushed = false;
        // Wireless mode with an empty connection list skips straight to adjacent sides.
        if (wirelessMode && host instanceof WirelessPatternProviderHost wirelessHost && !wirelessHost.getConnections().isEmpty()) {
            pushed = pushWireless(wirelessHost, patternDetails, inputHolder, blocking, patternInputs, actionSource);
        }
        // Also runs in wireless mode when no wireless target took the inputs, so adjacent
        // neighbours act as a fallback.
        if (!pushed) {
            pushed = pushAdjacent(host, activeSides, patternDetails, inputHolder, blocking, patternInputs, actionSource);
        }
        if (!pushed) {
            return false;
        }
        // Reached only on success, and charges the amount computed and checked above.
        Ae2LtRuntimeBridge.consumeRaw(grid, totalCost);
        return true;
    }

    private static boolean pushWireless(WirelessPatternProviderHost wirelessHost,
                                        IPatternDetails patternDetails,
                                        KeyCounter[] inputHolder,
                                        boolean blocking,
                                        Set<AEKey> patternInputs,
                                        IActionSource actionSource) {
        // The server is reached through the host's own level, so a host that is not a block
        // entity, or is on the client, cannot push wirelessly.
        if (!(wirelessHost instanceof BlockEntity blockEntity) || !(blockEntity.getLevel() instanceof ServerLevel level)) {
            return false;
        }
        MinecraftServer server = level.getServer();
        for (WirelessConnectionRef connection : wirelessHost.getConnections()) {
            // A connection whose dimension the server does not return (null) is skipped instead of
            // ending the loop.
            ServerLevel targetLevel = server.getLevel(connection.dimension());
            if (targetLevel == null) {
                continue;
            }
            // The first connection in getConnections order that accepts wins. Unlike pushAdjacent,
            // no canAccept check runs first.
            if (pushToTarget(targetLevel, connection.pos(), connection.boundFace(), patternDetails, inputHolder, blocking, patternInputs, actionSource)) {
                return true;
            }
        }
        return false;
    }

    private static boolean pushAdjacent(PatternProviderLogicHost host,
                                        Set<Direction> activeSides,
                                        IPatternDetails patternDetails,
                                        KeyCounter[] inputHolder,
                                        boolean blocking,
                                        Set<AEKey> patternInputs,
                                        IActionSource actionSource) {
        BlockEntity blockEntity = host.getBlockEntity();
        if (blockEntity == null || !(blockEntity.getLevel() instanceof ServerLevel level)) {
            return false;
        }
        BlockPos hostPos = blockEntity.getBlockPos();
        // Priority follows the iteration order of activeSides, and the first side that accepts
        // wins.
        for (Direction side : activeSides) {
            BlockPos adjacentPos = hostPos.relative(side);
            // The neighbour is asked through its own face that touches the host, e.g. side NORTH
            // gives the block to the north, queried on its SOUTH face.
            Direction queryFace = side.getOpposite();
            if (!Ae2LtRuntimeBridge.canAccept(level, adjacentPos, queryFace, patternDetails)) {
                continue;
            }
            if (pushToTarget(level, adjacentPos, queryFace, patternDetails, inputHolder, blocking, patternInputs, actionSource)) {
                return true;
            }
        }
        return false;
    }

    private static boolean pushToTarget(ServerLevel targetLevel,
                                        BlockPos pos,
                                        Direction face,
                                        IPatternDetails patternDetails,
                                        KeyCounter[] inputHolder,
                                        boolean blocking,
                                        Set<AEKey> patternInputs,
                                        IActionSource actionSource) {
        // A null result means the target refused. An empty list means everything went in. A
        // non-empty list holds stacks that did not fit.
        List<GenericStack> overflow = Ae2LtRuntimeBridge.pushConnection(
                targetLevel, pos, face, patternDetails, inputHolder, blocking, patternInputs, actionSource, null);
        if (overflow == null) {
            return false;
        }
        if (overflow.isEmpty()) {
            return true;
        }
        // Leftovers count as success only if flushOverflow places them, so push can still fall
        // through to the next target.
        return Ae2LtRuntimeBridge.flushOverflow(targetLevel, pos, face, overflow, actionSource, null);
    }
}

// Stand-in for Data Energistics' adaptive pattern provider logic; its own push draws no energy.
package com.fish_dan_.data_energistics.ae2.patternprovider.adaptive;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.helpers.patternprovider.PatternProviderLogicHost;
import appeng.helpers.patternprovider.PatternProviderTarget;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public class AdaptivePatternProviderLogic {
    private PatternProviderLogicHost host;
    private IActionSource actionSource;
    private final Set<AEKey> patternInputs = new HashSet<>();
    private int pushedPatterns;

    public AdaptivePatternProviderLogic(PatternProviderLogicHost host) {
        this.host = host;
        this.actionSource = new IActionSource() {
        };
    }

    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder) {
        BlockEntity blockEntity = host.getBlockEntity();
        for (Direction side : getActiveSidesFiltered()) {
            PatternProviderTarget target = PatternProviderTarget.get(blockEntity.getLevel(),
                    blockEntity.getBlockPos().relative(side), null, side.getOpposite(), actionSource);
            if (target != null) {
                for (KeyCounter inputs : inputHolder) {
                    for (Map.Entry<AEKey, Long> input : inputs) {
                        target.insert(input.getKey(), input.getValue(), Actionable.MODULATE);
                    }
                }
                dataEnergistics$afterPushPattern();
                return true;
            }
        }
        return false;
    }

    public int getPushedPatterns() {
        return pushedPatterns;
    }

    private Set<Direction> getActiveSidesFiltered() {
        return EnumSet.allOf(Direction.class);
    }

    private Set<AEKey> getPatternInputs() {
        return patternInputs;
    }

    private void dataEnergistics$afterPushPattern() {
        pushedPatterns++;
    }
}

/*
 * Lets a loop crafting plan report and store calculation time by forwarding both calls to the plan
 * it wraps. When the wrapped plan has no timing support, reads return 0 and writes are dropped.
 */
package dev.zensato.nedeae2ltif.mixin;

import appeng.crafting.CraftingPlan;

import com.fish_dan_.data_energistics.accessor.crafting.CraftingPlanTiming;
import com.moakiee.thunderbolt.core.crafting.plan.LoopCraftingPlan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * remap is off, so member names are matched as written, not through game-name mappings.
 */
@Mixin(value = LoopCraftingPlan.class, remap = false)
public abstract class LoopCraftingPlanTimingMixin implements CraftingPlanTiming.Mutable {

    @Shadow
    public abstract CraftingPlan delegate();

    @Override
    public long dataEnergistics$calculationNanos() {
        CraftingPlan delegate = this.delegate();
        // A delegate without timing support reads as 0 nanoseconds instead of failing.
        return delegate instanceof CraftingPlanTiming.Mutable mutable
                ? mutable.dataEnergistics$calculationNanos()
                : 0L;
    }

    @Override
    public void dataEnergistics$setCalculationNanos(long calculationNanos) {
        CraftingPlan delegate = this.delegate();
        // A delegate without timing support silently ignores the value.
        if (delegate instanceof CraftingPlanTiming.Mutable mutable) {
            mutable.dataEnergistics$setCalculationNanos(calculationNanos);
        }
    }
}

// Stand-in for Data Energistics' crafting plan timing accessor.
package com.fish_dan_.data_energistics.accessor.crafting;

public interface CraftingPlanTiming {
    long dataEnergistics$calculationNanos();

    interface Mutable extends CraftingPlanTiming {
        void dataEnergistics$setCalculationNanos(long calculationNanos);
    }
}

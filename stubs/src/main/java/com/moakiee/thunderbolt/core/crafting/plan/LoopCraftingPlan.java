// Stand-in for AE2LT's loop crafting plan.
package com.moakiee.thunderbolt.core.crafting.plan;

import appeng.crafting.CraftingPlan;

public record LoopCraftingPlan(CraftingPlan delegate) {
}

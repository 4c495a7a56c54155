// Stand-in for AE2LT's loop crafting plan: wraps the plan it repeats.
package com.moakiee.thunderbolt.core.crafting.plan;

import appeng.crafting.CraftingPlan;

public record LoopCraftingPlan(CraftingPlan delegate) {
}

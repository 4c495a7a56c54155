// Stand-in for AE2's CraftingPlan.
package appeng.crafting;

public class CraftingPlan {
}

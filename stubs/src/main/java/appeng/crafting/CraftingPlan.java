// Stand-in for AE2's CraftingPlan: a computed crafting plan (its contents are not modelled).
package appeng.crafting;

public class CraftingPlan {
}

// Stand-in for AE2's IPatternDetails.
package appeng.api.crafting;

public interface IPatternDetails {
}

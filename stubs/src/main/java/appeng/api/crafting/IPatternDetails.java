// Stand-in for AE2's IPatternDetails: a pattern being pushed (its inputs travel in the KeyCounter[]).
package appeng.api.crafting;

public interface IPatternDetails {
}

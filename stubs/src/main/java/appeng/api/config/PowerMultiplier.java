// Stand-in for AE2's PowerMultiplier: ONE takes energy raw, with no configured multiplier.
package appeng.api.config;

public enum PowerMultiplier {
    ONE
}

// Stand-in for AE2's Actionable: SIMULATE only asks, MODULATE does it.
package appeng.api.config;

public enum Actionable {
    MODULATE, SIMULATE
}

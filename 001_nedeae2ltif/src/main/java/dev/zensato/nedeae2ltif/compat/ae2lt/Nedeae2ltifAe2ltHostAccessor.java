package dev.zensato.nedeae2ltif.compat.ae2lt;

/**
 * Lets Ae2LtAdaptiveProviderCompat read a host's AE2LT state without knowing its concrete type.
 */
public interface Nedeae2ltifAe2ltHostAccessor {

    /** {@code true} if the host has an AE2LT provider active. */
    boolean nedeae2ltif$hasAe2ltProvider();

    /**
     * {@code true} if the provider is in AE2LT wireless mode.
     */
    boolean nedeae2ltif$isAe2ltWireless();
}

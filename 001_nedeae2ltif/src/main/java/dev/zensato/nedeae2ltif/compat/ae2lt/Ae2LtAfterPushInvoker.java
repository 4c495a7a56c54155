/*
 * Declares one no-argument callback under a mod-prefixed method name.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

public interface Ae2LtAfterPushInvoker {
    void nedeae2ltif$afterPushPattern();
}

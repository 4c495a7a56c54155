// Stand-in for AE2's IEnergyService: draws AE energy from a grid's storage.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;

public interface IEnergyService {
    /** Returns what was (or, simulated, would be) extracted: at most the stored energy. */
    double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier);
}

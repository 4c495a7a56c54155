// Stand-in for AE2's grid energy service.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IEnergyService;

public final class EnergyService implements IEnergyService {
    private double storedPower;

    public EnergyService(double storedPower) {
        this.storedPower = storedPower;
    }

    @Override
    public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
        // The multiplier is ignored here; AE2 scales the amount by it.
        double extracted = Math.min(amount, storedPower);
        if (mode == Actionable.MODULATE) {
            storedPower -= extracted;
        }
        return extracted;
    }

    public double getStoredPower() {
        return storedPower;
    }
}

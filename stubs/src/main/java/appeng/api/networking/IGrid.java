// Stand-in for AE2's IGrid.
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;

@FunctionalInterface
public interface IGrid {
    IEnergyService getEnergyService();
}

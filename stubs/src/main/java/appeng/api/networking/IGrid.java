// Stand-in for AE2's IGrid: an ME network, here only its energy service.
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;

@FunctionalInterface
public interface IGrid {
    IEnergyService getEnergyService();
}

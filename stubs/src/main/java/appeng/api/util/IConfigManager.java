// Stand-in for AE2's IConfigManager.
package appeng.api.util;

import appeng.api.config.Settings;
import appeng.api.config.YesNo;

import java.util.EnumMap;
import java.util.Map;

public final class IConfigManager {
    /**
     * Only blocking mode exists, fixed at NO; AE2's config manager lets settings change.
     */
    private final Map<Settings, Enum<?>> settings = new EnumMap<>(Map.of(Settings.BLOCKING_MODE, YesNo.NO));

    public Enum<?> getSetting(Settings setting) {
        return settings.get(setting);
    }
}

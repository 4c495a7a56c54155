// Stand-in for AE2's Settings.
package appeng.api.config;

public enum Settings {
    BLOCKING_MODE
}

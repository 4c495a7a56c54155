// Stand-in for AE2's Settings: only the setting the project reads.
package appeng.api.config;

public enum Settings {
    BLOCKING_MODE
}

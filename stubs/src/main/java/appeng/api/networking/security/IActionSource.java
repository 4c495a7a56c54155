// Stand-in for AE2's IActionSource: who performs a storage action.
package appeng.api.networking.security;

public interface IActionSource {
}

// Stand-in for AE2's AEKey.
package appeng.api.stacks;

public record AEKey(String id) {
    @Override
    public String toString() {
        return id;
    }
}

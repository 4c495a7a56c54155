// Stand-in for AE2's AEKey: an item or fluid kind, equal by id.
package appeng.api.stacks;

public record AEKey(String id) {
    @Override
    public String toString() {
        return id;
    }
}

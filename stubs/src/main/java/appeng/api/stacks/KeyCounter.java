// Stand-in for AE2's KeyCounter.
package appeng.api.stacks;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyCounter implements Iterable<Map.Entry<AEKey, Long>> {
    /**
     * Iterates in insertion order, which AE2's KeyCounter does not promise.
     */
    private final Map<AEKey, Long> amounts = new LinkedHashMap<>();

    public void add(AEKey key, long amount) {
        amounts.merge(key, amount, Long::sum);
    }

    @Override
    public Iterator<Map.Entry<AEKey, Long>> iterator() {
        return amounts.entrySet().iterator();
    }
}

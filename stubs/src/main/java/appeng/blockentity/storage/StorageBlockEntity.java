// Stand-in for a storage block that a provider pushes into.
package appeng.blockentity.storage;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;
import appeng.helpers.patternprovider.PatternProviderTarget;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public class StorageBlockEntity extends BlockEntity implements PatternProviderTarget {
    private final long capacity;
    private final Set<Direction> faces;
    private final Map<AEKey, Long> stored = new LinkedHashMap<>();

    public StorageBlockEntity(BlockPos pos, long capacity, Set<Direction> faces) {
        super(null, pos, null);
        this.capacity = capacity;
        this.faces = EnumSet.copyOf(faces);
    }

    public boolean exposesFace(Direction face) {
        return faces.contains(face);
    }

    @Override
    public long insert(AEKey what, long amount, Actionable type) {
        long free = capacity - stored.values().stream().mapToLong(Long::longValue).sum();
        long inserted = Math.max(0, Math.min(amount, free));
        if (type == Actionable.MODULATE && inserted > 0) {
            stored.merge(what, inserted, Long::sum);
        }
        return inserted;
    }

    @Override
    public boolean containsPatternInput(Set<AEKey> patternInputs) {
        return patternInputs.stream().anyMatch(stored::containsKey);
    }

    public Map<AEKey, Long> getStored() {
        return stored;
    }
}

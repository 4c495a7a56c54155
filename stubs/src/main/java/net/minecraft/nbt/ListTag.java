// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public void add(Tag tag) {
        elements.add(tag);
    }

    public int size() {
        return elements.size();
    }

    public CompoundTag getCompound(int index) {
        // A negative index throws here, where Minecraft's ListTag gives an empty CompoundTag for
        // any index out of range.
        return index < elements.size() && elements.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}

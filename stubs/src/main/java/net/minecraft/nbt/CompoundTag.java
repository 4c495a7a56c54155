// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public boolean contains(String key, int type) {
        // Strings and numbers never match here; Minecraft matches them by type id too.
        return values.get(key) instanceof Tag tag && tag.getId() == type;
    }

    public ListTag getList(String key, int elementType) {
        // elementType is ignored, unlike Minecraft.
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }
}

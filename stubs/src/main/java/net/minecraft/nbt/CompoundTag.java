// Stand-in for Minecraft's CompoundTag: named values; a missing or mistyped key reads as the empty value.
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
        return typeOf(values.get(key)) == type;
    }

    /** An empty list when the key is missing, not a list, or holds elements of another type. */
    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.size() == 0 || list.elementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    private static int typeOf(Object value) {
        if (value instanceof Tag tag) {
            return tag.getId();
        }
        if (value instanceof String) {
            return TAG_STRING;
        }
        if (value instanceof Long) {
            return TAG_LONG;
        }
        return value instanceof Integer ? TAG_INT : 0;
    }
}

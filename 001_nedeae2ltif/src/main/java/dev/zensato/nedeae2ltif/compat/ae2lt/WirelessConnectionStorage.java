/*
 * Keeps a caller-owned list of wireless connections holding at most 16 distinct targets. read
 * fills that list from NBT and write saves it under a single key. addOrUpdate and remove match
 * entries by dimension and position only, through sameTarget, so one block has at most one entry
 * and only its face can change.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class WirelessConnectionStorage {
    public static final int MAX_CONNECTIONS = 16;
    public static final String NBT_KEY = "Nedeae2ltifWirelessConnections";

    private WirelessConnectionStorage() {
    }

    public static void read(List<Nedeae2ltifWirelessConnection> connections, CompoundTag root) {
        // Clearing first means a root without the key leaves the list empty rather than keeping
        // stale entries.
        connections.clear();
        if (!root.contains(NBT_KEY, Tag.TAG_LIST)) {
            return;
        }
        // Asking for compound elements makes a list of some other element type read as empty.
        ListTag list = root.getList(NBT_KEY, Tag.TAG_COMPOUND);
        // Invalid entries are dropped and do not count toward the cap. With 20 stored entries of
        // which 2 are invalid, the first 16 valid ones are kept.
        for (int i = 0; i < list.size() && connections.size() < MAX_CONNECTIONS; i++) {
            Nedeae2ltifWirelessConnection connection = Nedeae2ltifWirelessConnection.fromTag(list.getCompound(i));
            if (connection != null) {
                connections.add(connection);
            }
        }
    }

    /**
     * Writes every entry with no cap and replaces whatever list was stored under the key before.
     */
    public static void write(List<Nedeae2ltifWirelessConnection> connections, CompoundTag root) {
        ListTag list = new ListTag();
        for (Nedeae2ltifWirelessConnection connection : connections) {
            list.add(connection.toTag());
        }
        root.put(NBT_KEY, list);
    }

    public static boolean addOrUpdate(List<Nedeae2ltifWirelessConnection> connections,
                                      ResourceKey<Level> dimension,
                                      BlockPos pos,
                                      Direction boundFace) {
        for (int i = 0; i < connections.size(); i++) {
            Nedeae2ltifWirelessConnection existing = connections.get(i);
            if (existing.sameTarget(dimension, pos)) {
                // Returning false means nothing changed, so callers can skip saving or syncing.
                if (existing.boundFace() == boundFace) {
                    return false;
                }
                connections.set(i, new Nedeae2ltifWirelessConnection(dimension, pos, boundFace));
                return true;
            }
        }
        // The cap applies only to new targets, so a full list of 16 can still change the face of
        // an existing entry.
        if (connections.size() >= MAX_CONNECTIONS) {
            return false;
        }
        connections.add(new Nedeae2ltifWirelessConnection(dimension, pos, boundFace));
        return true;
    }

    public static boolean remove(List<Nedeae2ltifWirelessConnection> connections, ResourceKey<Level> dimension, BlockPos pos) {
        // Removes every entry for that block and returns true if at least one was removed.
        return connections.removeIf(connection -> connection.sameTarget(dimension, pos));
    }
}

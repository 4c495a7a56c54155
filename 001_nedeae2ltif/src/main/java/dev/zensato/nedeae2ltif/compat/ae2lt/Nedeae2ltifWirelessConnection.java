/*
 * A record naming one wireless target by dimension, block position and face, usable wherever
 * WirelessConnectionRef is expected. toTag stores the dimension id as a string, the position
 * packed into a long and the face as its 3D data value. fromTag reverses this and returns null
 * when the dimension is missing or unparsable or the face index is out of range.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import com.moakiee.ae2lt.logic.wireless.support.WirelessConnectionRef;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public record Nedeae2ltifWirelessConnection(ResourceKey<Level> dimension, BlockPos pos, Direction boundFace)
        implements WirelessConnectionRef {
    /**
     * These keys are the field names inside each entry of the list that WirelessConnectionStorage
     * writes.
     */
    public static final String TAG_DIMENSION = "dimension";
    public static final String TAG_POS = "pos";
    public static final String TAG_FACE = "face";

    /** True for the same block in the same dimension, whatever the face. */
    public boolean sameTarget(ResourceKey<Level> dimension, BlockPos pos) {
        // Ignoring the face is what lets the storage keep one entry per block and update its face
        // in place.
        return this.dimension.equals(dimension) && this.pos.equals(pos);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString(TAG_DIMENSION, dimension.location().toString());
        tag.putLong(TAG_POS, pos.asLong());
        tag.putInt(TAG_FACE, boundFace.get3DDataValue());
        return tag;
    }

    @Nullable
    public static Nedeae2ltifWirelessConnection fromTag(CompoundTag tag) {
        // getString yields an empty string when the key is absent, so a missing dimension is
        // caught here.
        String dimensionId = tag.getString(TAG_DIMENSION);
        if (dimensionId.isEmpty()) {
            return null;
        }
        ResourceLocation location = ResourceLocation.tryParse(dimensionId);
        if (location == null) {
            return null;
        }
        int faceIndex = tag.getInt(TAG_FACE);
        // values() is indexed by the stored 3D data value. Vanilla Direction declares its
        // constants in that same order, so toTag and fromTag round-trip.
        Direction[] faces = Direction.values();
        // The bounds check turns a corrupt face value into null instead of an
        // ArrayIndexOutOfBoundsException.
        if (faceIndex < 0 || faceIndex >= faces.length) {
            return null;
        }
        return new Nedeae2ltifWirelessConnection(
                ResourceKey.create(Registries.DIMENSION, location),
                BlockPos.of(tag.getLong(TAG_POS)),
                faces[faceIndex]);
    }
}

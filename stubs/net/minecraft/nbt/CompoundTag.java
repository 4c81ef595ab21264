// Stand-in for Minecraft's CompoundTag (no Minecraft here): named string, int, double and compound
// values; a missing or mistyped key reads as "", 0 or an empty compound.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class CompoundTag {
    /**
     * Keys keep insertion order, so getAllKeys and toString list them as they were put, while
     * Minecraft's CompoundTag uses a hash map with no set order.
     */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Number value ? value.doubleValue() : 0.0;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    CompoundBinaryTag toBinary() {
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        tags.forEach((key, value) -> {
            if (value instanceof String text) {
                builder.putString(key, text);
            } else if (value instanceof Integer number) {
                builder.putInt(key, number);
            } else if (value instanceof Double number) {
                builder.putDouble(key, number);
            } else {
                builder.put(key, ((CompoundTag) value).toBinary());
            }
        });
        return builder.build();
    }

    static CompoundTag fromBinary(CompoundBinaryTag binary) {
        CompoundTag tag = new CompoundTag();
        // Tags of other types, such as lists, longs or byte arrays, are skipped here, while
        // Minecraft's reader keeps every NBT type.
        for (String key : binary.keySet()) {
            BinaryTag value = binary.get(key);
            if (value instanceof StringBinaryTag text) {
                tag.putString(key, text.value());
            } else if (value instanceof IntBinaryTag number) {
                tag.putInt(key, number.value());
            } else if (value instanceof DoubleBinaryTag number) {
                tag.putDouble(key, number.value());
            } else if (value instanceof CompoundBinaryTag compound) {
                tag.put(key, fromBinary(compound));
            }
        }
        return tag;
    }

    @Override
    public String toString() {
        try {
            return TagStringIO.get().asString(toBinary());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

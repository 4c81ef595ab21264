// Stand-in for Minecraft's NbtIo (no Minecraft here): gzip NBT files, written and read with the
// real adventure-nbt library.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;

public class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        BinaryTagIO.writer().write(tag.toBinary(), path, BinaryTagIO.Compression.GZIP);
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        return CompoundTag.fromBinary(BinaryTagIO.unlimitedReader().read(path, BinaryTagIO.Compression.GZIP));
    }
}

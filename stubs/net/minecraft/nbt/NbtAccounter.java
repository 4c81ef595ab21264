// Stand-in for Minecraft's NbtAccounter (no Minecraft here): a read size budget; only the
// unlimited one is used, so it counts nothing.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}

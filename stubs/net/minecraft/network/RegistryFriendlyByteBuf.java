// Stand-in for Minecraft's RegistryFriendlyByteBuf (no Minecraft here): the buffer of play payloads.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}

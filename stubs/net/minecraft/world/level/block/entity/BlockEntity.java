// Stand-in for Minecraft's BlockEntity (no Minecraft here): the data block a block may carry.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}

// Stand-in for Minecraft's Block (no Minecraft here): a block type with the tags it is given, its
// state properties and the items it drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public final Set<TagKey<Block>> tags;
    /**
     * What breaking the block drops; the stand-in has no loot tables, so the host fills this.
     */
    public final List<ItemStack> drops = new ArrayList<>();
    private final BlockState defaultState;

    @SafeVarargs
    public Block(TagKey<Block>... tags) {
        this(List.of(), tags);
    }

    /**
     * Each property starts at its first possible value in the default state.
     */
    protected Block(List<? extends Property<?>> properties, TagKey<Block>[] tags) {
        this.tags = Set.of(tags);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.getPossibleValues().iterator().next());
        }
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        return state.getBlock().drops.stream().map(ItemStack::copy).toList();
    }
}

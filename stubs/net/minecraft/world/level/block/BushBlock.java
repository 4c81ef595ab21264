// Stand-in for Minecraft's BushBlock (no Minecraft here): the plant blocks that crops and bushes
// build on.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.Property;

public class BushBlock extends Block {
    @SuppressWarnings("unchecked")
    protected BushBlock(List<? extends Property<?>> properties) {
        super(properties, new TagKey[0]);
    }
}

// Stand-in for Minecraft's CocoaBlock (no Minecraft here): its age property, 0 to 2.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CocoaBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 2);
}

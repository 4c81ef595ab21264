// Stand-in for Minecraft's SweetBerryBushBlock (no Minecraft here): a bush aged 0 to 3.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends BushBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public SweetBerryBushBlock() {
        super(List.of(AGE));
    }
}

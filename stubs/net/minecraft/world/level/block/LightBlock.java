// Stand-in for the game's LightBlock: the invisible block that gives light of its LEVEL.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = new IntegerProperty("level");
}

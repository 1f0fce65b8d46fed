// Stand-in for the game's BlockState: a block and its one integer property (a light block's level).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public record BlockState(Block block, int level) {
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /**
     * Ignores which property is given, unlike the game, which checks it.
     */
    public BlockState setValue(IntegerProperty property, int value) {
        return new BlockState(block, value);
    }
}

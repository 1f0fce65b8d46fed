// Stand-in for the game's Blocks: the two the mod sets.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
    public static final Block LIGHT = new LightBlock();
}

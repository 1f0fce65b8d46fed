// Stand-in for the game's light engine: lighting is the game's, so it only records what it is asked to recheck.
package net.minecraft.world.level.lighting;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public final Set<BlockPos> checked = new HashSet<>();

    public void checkBlock(BlockPos pos) {
        checked.add(pos);
    }
}

// Stand-in for the game's Entity: a box standing at a position until it is removed.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final double width;
    private final double height;
    private final double eyeHeight;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    /**
     * The game's Entity constructor takes an EntityType and a Level and gets its size from the
     * type; here size and eye height are passed in.
     */
    protected Entity(double width, double height, double eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x(), position.y() + eyeHeight, position.z());
    }

    public AABB getBoundingBox() {
        double half = width / 2;
        return new AABB(position.x() - half, position.y(), position.z() - half,
                position.x() + half, position.y() + height, position.z() + half);
    }
}

// Stand-in for the game's Player: two hands, eyes 1.62 above the feet.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Player extends Entity {
    public ItemStack mainHand = new ItemStack(Items.AIR);
    public ItemStack offhand = new ItemStack(Items.AIR);

    public Player() {
        super(0.6, 1.8, 1.62);
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }
}

// Stand-in for Forge's ForgeRegistries: the item registry, where an unknown name gives air.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final ItemRegistry ITEMS = new ItemRegistry();

    public static class ItemRegistry {
        public Item getValue(ResourceLocation name) {
            return Items.BY_NAME.getOrDefault(name, Items.AIR);
        }
    }
}

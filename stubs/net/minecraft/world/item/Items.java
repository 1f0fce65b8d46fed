// Stand-in for the game's Items: air and the light items the mod names, each under its minecraft: name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Items {
    /**
     * The game's Items has no such map, since items get their names through the item registry;
     * only the items listed here exist at all.
     */
    public static final Map<ResourceLocation, Item> BY_NAME = new HashMap<>();
    public static final Item AIR = register("air");
    public static final Item TORCH = register("torch");
    public static final Item SOUL_TORCH = register("soul_torch");
    public static final Item LANTERN = register("lantern");
    public static final Item SOUL_LANTERN = register("soul_lantern");
    public static final Item GLOWSTONE = register("glowstone");
    public static final Item SEA_LANTERN = register("sea_lantern");
    public static final Item JACK_O_LANTERN = register("jack_o_lantern");
    public static final Item LAVA_BUCKET = register("lava_bucket");
    public static final Item GLOW_BERRIES = register("glow_berries");
    public static final Item GLOW_INK_SAC = register("glow_ink_sac");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item MAGMA_BLOCK = register("magma_block");
    public static final Item SHROOMLIGHT = register("shroomlight");
    public static final Item END_ROD = register("end_rod");
    public static final Item REDSTONE_TORCH = register("redstone_torch");
    public static final Item OCHRE_FROGLIGHT = register("ochre_froglight");
    public static final Item VERDANT_FROGLIGHT = register("verdant_froglight");
    public static final Item PEARLESCENT_FROGLIGHT = register("pearlescent_froglight");

    private static Item register(String name) {
        Item item = new Item();
        BY_NAME.put(new ResourceLocation("minecraft", name), item);
        return item;
    }
}

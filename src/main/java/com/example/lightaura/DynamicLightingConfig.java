/*
 * Builds the client configuration spec in a static block: general update settings at the top
 * level, player and dropped-item settings in their own sections, and a list of custom item light
 * entries. When Forge fires the load or reload event, the list is parsed into the item-to-level
 * map that the client tick handler reads. Each parse replaces the previous map as a whole.
 */
package com.example.lightaura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Config values are read on the mod event bus; DynamicLightingMod registers CLIENT_CONFIG, so its
 * values only resolve once Forge has loaded it.
 */
@Mod.EventBusSubscriber(modid = DynamicLightingMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DynamicLightingConfig {

    /**
     * Shared by every define call in the static block. The push and pop calls on it decide which
     * section each following value lands in, so build must come after the last define.
     */
    private static final ForgeConfigSpec.Builder CLIENT_BUILDER = new ForgeConfigSpec.Builder();

    // General lighting configs
    public static ForgeConfigSpec.IntValue UPDATE_FREQUENCY;
    public static ForgeConfigSpec.IntValue DEFAULT_LIGHT_LEVEL;
    public static ForgeConfigSpec.IntValue CLEANUP_DELAY;
    /**
     * The element check only requires a string containing '='. Entries that pass it but still do
     * not parse are skipped one by one in getLightItemsFromConfig.
     */
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> LIGHT_ITEMS;

    // Player lighting configs
    public static ForgeConfigSpec.BooleanValue ENABLE_PLAYER_LIGHTING_OFFSETS;
    /**
     * Multiplied by cleanupDelay to give the expiry of player lights: with defaults, 5 × 2 = 10
     * ticks.
     */
    public static ForgeConfigSpec.IntValue PERSISTENT_LIGHT_DURATION_MULTIPLIER;

    // Dropped item lighting configs
    public static ForgeConfigSpec.BooleanValue ENABLE_DROPPED_ITEM_LIGHTING;
    public static ForgeConfigSpec.IntValue DROPPED_ITEM_SCAN_RADIUS;
    /**
     * Scales a dropped item's level, truncated to an int. A torch at 14 with 0.5 gives 7, while 8
     * × 0.1 = 0.8 becomes 0 and places no light.
     */
    public static ForgeConfigSpec.DoubleValue DROPPED_ITEM_LIGHT_MULTIPLIER;

    public static final ForgeConfigSpec CLIENT_CONFIG;

    // Levels from lightItems, read again on each load and reload.
    public static Map<Item, Integer> lightItems = new HashMap<>();

    static {
        CLIENT_BUILDER.comment("Dynamic Lighting Mod Configuration");

        // General configuration
        UPDATE_FREQUENCY = CLIENT_BUILDER
                .comment("How often to update dynamic lighting in ticks (1-20, lower = more frequent)")
                .defineInRange("updateFrequency", 2, 1, 20);

        DEFAULT_LIGHT_LEVEL = CLIENT_BUILDER
                .comment("Default light level for items not specifically defined")
                .defineInRange("defaultLightLevel", 14, 1, 15);

        CLEANUP_DELAY = CLIENT_BUILDER
                .comment("How long light persists after the source is removed (in ticks)")
                .defineInRange("cleanupDelay", 5, 1, 100);

        // Player lighting configuration
        CLIENT_BUILDER.push("playerLighting");

        ENABLE_PLAYER_LIGHTING_OFFSETS = CLIENT_BUILDER
                .comment("Enable placing light at both player's feet and head for more consistent lighting")
                .define("enablePlayerLightingOffsets", true);

        PERSISTENT_LIGHT_DURATION_MULTIPLIER = CLIENT_BUILDER
                .comment("Multiplier for how long player lights persist (higher values make light stay longer)")
                .defineInRange("persistentLightDurationMultiplier", 2, 1, 10);

        // Closes playerLighting, so the following values go into the top level until the next
        // push.
        CLIENT_BUILDER.pop();

        // Dropped item lighting configuration
        CLIENT_BUILDER.push("droppedItemLighting");

        ENABLE_DROPPED_ITEM_LIGHTING = CLIENT_BUILDER
                .comment("Enable dynamic lighting for dropped items")
                .define("enableDroppedItemLighting", true);

        DROPPED_ITEM_SCAN_RADIUS = CLIENT_BUILDER
                .comment("Radius around player to scan for dropped items that emit light (in blocks)")
                .defineInRange("droppedItemScanRadius", 16, 4, 64);

        DROPPED_ITEM_LIGHT_MULTIPLIER = CLIENT_BUILDER
                .comment("Multiplier for light level of dropped items (0.5 = half as bright as when held)")
                .defineInRange("droppedItemLightMultiplier", 1.0, 0.1, 1.0);

        CLIENT_BUILDER.pop();

        // Custom light items configuration
        LIGHT_ITEMS = CLIENT_BUILDER
                .comment("Custom items and their light levels (format: 'modid:item_name=level')")
                .defineList("lightItems",
                        new ArrayList<>(),
                        entry -> entry instanceof String && ((String) entry).contains("="));

        // Freezes the spec built so far; no define may follow this call.
        CLIENT_CONFIG = CLIENT_BUILDER.build();
    }

    // Config events
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading configEvent) {
        // Config loaded
        lightItems = getLightItemsFromConfig();
    }

    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading configEvent) {
        // Config reloaded
        lightItems = getLightItemsFromConfig();
    }

    // Helper method to get light items from config
    public static Map<Item, Integer> getLightItemsFromConfig() {
        // A fresh map on each call, so an entry removed from the file disappears on reload instead
        // of lingering.
        Map<Item, Integer> result = new HashMap<>();

        for (String entry : LIGHT_ITEMS.get()) {
            try {
                String[] parts = entry.split("=");
                // 'minecraft:torch=12' splits into two parts. 'a=b=c' gives three, and 'x=' gives
                // one because split drops trailing empty strings; both are skipped without a
                // message.
                if (parts.length != 2) continue;

                String itemName = parts[0].trim();
                // A non-numeric level throws here and lands in the NumberFormatException branch,
                // which logs the entry and moves on to the next one.
                int lightLevel = Integer.parseInt(parts[1].trim());

                // Clamp light level to range (0-15)
                lightLevel = Math.max(0, Math.min(15, lightLevel));

                // Levels outside 0-15 were clamped just above, so 20 becomes 15 and -3 becomes 0.
                // tryParse returns null for an ill-formed id instead of throwing, which drops the
                // entry silently.
                ResourceLocation resourceLocation = ResourceLocation.tryParse(itemName);

                if (resourceLocation != null) {
                    Item item = ForgeRegistries.ITEMS.getValue(resourceLocation);
                    // Entries that resolve to null or to air are dropped. A later entry for the
                    // same item overwrites an earlier one in the map.
                    if (item != null && item != Items.AIR) {
                        result.put(item, lightLevel);
                    }
                }
            } catch (NumberFormatException e) {
                System.err.println("Invalid light level format in config entry: " + entry);
            } catch (Exception e) {
                // Any other failure is logged to standard error, and only that one entry is lost.
                System.err.println("Error parsing config entry: " + entry + " - " + e.getMessage());
            }
        }

        return result;
    }
}

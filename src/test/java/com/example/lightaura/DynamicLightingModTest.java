/*
 * Boots the mod once through the stub client's Main.load with a config holding only a torch entry,
 * then drives it with Main.run commands and compares what they print. Every command prints nothing
 * except drop (the new drop's 1-based index), lights (each light block as "x y z level", sorted by
 * x, then y, then z) and a failing command (an error line), so an expected empty string also means
 * no command failed.
 */
package com.example.lightaura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The mod is loaded once, as the game does; each test plays in a fresh world with the config it writes.
class DynamicLightingModTest {
    private static final Path CONFIG = Path.of("config", "lightaura-client.toml");
    private static String writtenAtLoad;
    private static Map<Item, Integer> itemsAtLoad;

    @BeforeAll
    static void loadMod() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // Written before loading, so the first load parses this torch entry and fills in every
        // other setting with its default.
        Files.writeString(CONFIG, "lightItems = [\"minecraft:torch=9\"]");
        Main.load();
        // Read back after loading because ForgeConfigSpec.load saves the corrected file.
        writtenAtLoad = Files.readString(CONFIG);
        // Kept from load time because later reloads change it.
        itemsAtLoad = DynamicLightingConfig.lightItems;
    }

    @BeforeEach
    void freshWorld() throws Exception {
        // Gives a new level at game time 0 and a player at 0.5 64 0.5, so no lights or drops
        // survive from the previous test.
        play("logout");
        config();
    }

    private static void config(String... lines) throws Exception {
        Files.writeString(CONFIG, String.join("\n", lines));
        // Main.run catches a reload's exception and prints it, so this assertion catches a config
        // that breaks reloading.
        assertEquals("", play("reload"));
    }

    private static String play(String... commands) {
        return Arrays.stream(commands).map(Main::run).collect(Collectors.joining());
    }

    @Test
    void loadingWritesDefaultsAndStartsTheTickHandler() {
        assertTrue(writtenAtLoad.contains("updateFrequency = 2"), writtenAtLoad);
        assertTrue(writtenAtLoad.contains("droppedItemScanRadius = 16"), writtenAtLoad);
        assertEquals(Map.of(Items.TORCH, 9), itemsAtLoad);
        // With updateFrequency 2, the first tick (game time 1) lights nothing yet.
        assertEquals("", play("hold minecraft:torch", "tick", "lights"));
        // At game time 2 the feet block 0 64 0 and the eye block 0 65 0 (eyes at 65.62) are lit.
        assertEquals("0 64 0 14\n0 65 0 14\n", play("tick", "lights"));
    }

    @Test
    void heldLightFollowsThePlayerAndGoesWithTheItem() {
        assertEquals("0 64 0 14\n0 65 0 14\n", play("hold minecraft:torch", "tick 2", "lights"));
        assertEquals("0 64 0 15\n0 65 0 15\n", play("offhand minecraft:lantern", "tick 2", "lights"));
        assertEquals("3 64 0 15\n3 65 0 15\n", play("move 3.5 64 0.5", "tick 2", "lights"));
        assertEquals("", play("hold minecraft:air", "offhand minecraft:air", "tick 2", "lights"));
    }

    @Test
    void droppedItemInRangeIsLitUntilPickedUp() {
        // The second drop lies 40 blocks away, beyond the default scan radius of 16, and is never
        // lit.
        assertEquals("1\n2\n", play("drop minecraft:glowstone 2.5 64 2.5", "drop minecraft:glowstone 40.5 64 0.5"));
        assertEquals("2 64 2 15\n", play("tick 2", "lights"));
        assertEquals("4 64 2 15\n", play("push 1 4.5 64 2.5", "tick 2", "lights"));
        // A player light that took over the item's block leaves it lit when the player walks away.
        assertEquals("4 64 2 15\n", play("hold minecraft:lantern", "move 4.5 64 2.5", "tick 2",
                "move 0.5 64 0.5", "hold minecraft:air", "tick 2", "lights"));
        // pickup discards the entity, so it no longer counts as alive and its light goes.
        assertEquals("", play("pickup 1", "tick 2", "lights"));
    }

    @Test
    void logoutForgetsTheOldWorldsLights() {
        assertEquals("0 64 0 14\n0 65 0 14\n", play("hold minecraft:torch", "tick 2", "lights"));
        play("logout");
        // The new player holds nothing, and this hand-placed level 5 light stands where the old
        // world's torch light was; the mod leaves it alone.
        Minecraft.getInstance().level.setBlock(new BlockPos(0, 64, 0), Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 5), 3);
        assertEquals("0 64 0 5\n", play("tick 2", "lights"));
    }

    @Test
    void playerSettingsAndLightItemsApplyAndReload() throws Exception {
        config("updateFrequency = 4", "lightItems = [\"minecraft:redstone_torch=12\"]",
                "[playerLighting]", "enablePlayerLightingOffsets = false");
        // With updateFrequency 4, ticks 1 to 3 light nothing, and with offsets off only the feet
        // block is lit.
        assertEquals("", play("hold minecraft:redstone_torch", "tick 3", "lights"));
        assertEquals("0 64 0 12\n", play("tick", "lights"));
        // Back to all defaults, where the redstone torch gives 7 to both blocks.
        config();
        assertEquals("5 64 0 7\n5 65 0 7\n", play("move 5.5 64 0.5", "tick 2", "lights"));
    }

    @Test
    void droppedItemSettings() throws Exception {
        config("[droppedItemLighting]", "droppedItemScanRadius = 4", "droppedItemLightMultiplier = 0.5");
        play("drop minecraft:glowstone 6.5 64 0.5", "drop minecraft:torch 2.5 64 0.5");
        // The glowstone, 6 blocks off, lies outside radius 4; the torch gets 7, half the 14 a held
        // torch gives.
        assertEquals("2 64 0 7\n", play("tick 2", "lights"));
        assertEquals("3 64 0 7\n", play("push 2 3.5 64 0.5", "tick 2", "lights"));
        config("[droppedItemLighting]", "enableDroppedItemLighting = false");
        // The drop sits next to the player, but dropped-item lighting is off.
        play("logout", "drop minecraft:glowstone 2.5 64 0.5");
        assertEquals("", play("tick 2", "lights"));
    }

    @Test
    void lightItemsEntriesAreParsedOneByOne() throws Exception {
        config("lightItems = [\"minecraft:torch=20\", \"minecraft:lantern=bright\", \"minecraft:soul_torch=3=4\",",
                "\"minecraft:nothing=9\", \"Bad Name=9\", \"noequals\", \"minecraft:glowstone=2\"]");
        // A level of 20 ends up 15, while a non-number level, a second '=', an unknown item and an
        // invalid name leave nothing in the map.
        assertEquals(Map.of(Items.TORCH, 15, Items.GLOWSTONE, 2), DynamicLightingConfig.lightItems);
        // noequals fails the list's element validator, and the reload saves the file without it.
        assertFalse(Files.readString(CONFIG).contains("noequals"));
    }

    @Test
    void lightsReplaceNeitherSolidBlocksNorBrighterLights() {
        Level level = Minecraft.getInstance().level;
        BlockPos head = new BlockPos(0, 65, 0);
        // A plain block at head height: the head light is skipped and only the feet are lit.
        level.setBlock(head, new Block().defaultBlockState(), 3);
        assertEquals("0 64 0 10\n", play("hold minecraft:soul_torch", "tick 2", "lights"));
        level.setBlock(head, Blocks.AIR.defaultBlockState(), 3);
        assertEquals("0 64 0 10\n0 65 0 10\n", play("tick 2", "lights"));
        // The glowstone outshines the held soul torch, and neither the torch nor a torch dropped later dims it.
        play("drop minecraft:glowstone 0.5 64 0.5", "tick 2", "drop minecraft:torch 0.5 64 0.5");
        // The glowstone keeps 15 at the shared block 0 64 0, while the head block keeps the soul
        // torch's 10.
        assertEquals("0 64 0 15\n0 65 0 10\n", play("tick 2", "lights"));
    }
}

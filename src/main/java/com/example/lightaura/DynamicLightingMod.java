/*
 * Registers the client config and, on a physical client, a tick handler that imitates dynamic
 * light by placing and removing light blocks in the client's own level. On each scheduled
 * end-of-tick pass, the handler takes the brightest light item in either hand and lights the
 * player's feet and head blocks. It then lights light-emitting dropped items near the player,
 * expires stale lights, and asks the light engine to recheck every touched block. activeLights is
 * the single record of placed blocks. playerLightPositions and entityLights point into it, and
 * pendingUpdates gathers touched positions until the light-engine pass.
 */
package com.example.lightaura;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DynamicLightingMod.MOD_ID)
public class DynamicLightingMod {
    public static final String MOD_ID = "lightaura";
    private static final Logger LOGGER = LogManager.getLogger();

    @SuppressWarnings("removal")
    public DynamicLightingMod() {
        // Registering the spec here lets Forge load the client file and fire the events that fill
        // DynamicLightingConfig.lightItems.
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DynamicLightingConfig.CLIENT_CONFIG);
        // The setup listener is attached only on a physical client, so a dedicated server never
        // creates the handler.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            FMLJavaModLoadingContext.get().getModEventBus().addListener(this::clientSetup);
        }
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        // This one instance owns all light-tracking state for the session.
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
        LOGGER.info("Dynamic Lighting (client) initialized for 1.21.5");
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientEventHandler {
        /**
         * Maps a position to the light currently recorded there. A block counts as placed by this
         * handler only while it has an entry here.
         */
        private final Map<BlockPos, LightSource> activeLights = new HashMap<>();
        /**
         * Each dropped item being lit, mapped to the position where its light was last placed.
         */
        private final Map<Entity, BlockPos> entityLights = new HashMap<>();
        /**
         * Positions whose light changed since the last applyLightUpdates; the set is cleared after
         * each pass.
         */
        private final Set<BlockPos> pendingUpdates = new HashSet<>();
        private final Set<BlockPos> playerLightPositions = new HashSet<>(); // Track player light positions separately
        /**
         * The player's feet position from the previous pass. handlePlayerLighting compares it with
         * the current one to keep the old block lit after a height change.
         */
        private BlockPos lastPlayerPos;
        private BlockPos lastPlayerHeadPos;
        private int playerLightLevel = 0; // Track current player light level for transitions

        private static final int TRANSITION_LIGHT_DURATION = 10;

        /**
         * Built-in levels, used when the config has no entry for an item.
         */
        private static final Map<Item, Integer> LIGHT_ITEMS = new HashMap<>();
        static {
            LIGHT_ITEMS.put(Items.TORCH, 14);
            LIGHT_ITEMS.put(Items.SOUL_TORCH, 10);
            LIGHT_ITEMS.put(Items.LANTERN, 15);
            LIGHT_ITEMS.put(Items.SOUL_LANTERN, 10);
            LIGHT_ITEMS.put(Items.GLOWSTONE, 15);
            LIGHT_ITEMS.put(Items.SEA_LANTERN, 15);
            LIGHT_ITEMS.put(Items.JACK_O_LANTERN, 15);
            LIGHT_ITEMS.put(Items.LAVA_BUCKET, 15);
            LIGHT_ITEMS.put(Items.GLOW_BERRIES, 8);
            LIGHT_ITEMS.put(Items.GLOW_INK_SAC, 10);
            LIGHT_ITEMS.put(Items.BLAZE_ROD, 10);
            LIGHT_ITEMS.put(Items.MAGMA_BLOCK, 13);
            LIGHT_ITEMS.put(Items.SHROOMLIGHT, 15);
            LIGHT_ITEMS.put(Items.END_ROD, 14);
            LIGHT_ITEMS.put(Items.REDSTONE_TORCH, 7);
            LIGHT_ITEMS.put(Items.OCHRE_FROGLIGHT, 15);
            LIGHT_ITEMS.put(Items.VERDANT_FROGLIGHT, 15);
            LIGHT_ITEMS.put(Items.PEARLESCENT_FROGLIGHT, 15);
        }

        @SubscribeEvent
        public void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Only the in-memory tracking is reset; no block in the level is changed here.
            activeLights.clear();
            entityLights.clear();
            pendingUpdates.clear();
            playerLightPositions.clear();
            lastPlayerPos = null;
            lastPlayerHeadPos = null;
        }

        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;

            var mc = Minecraft.getInstance();
            var player = mc.player;
            var level = mc.level;

            if (player == null || level == null) return;
            // Only game ticks that are multiples of updateFrequency do work.
            if (level.getGameTime() % DynamicLightingConfig.UPDATE_FREQUENCY.get() != 0) return;

            // With the default updateFrequency of 2, only even game times pass the check above.
            // Player placement runs before cleanup so that positions just added to
            // playerLightPositions are protected from expiry. applyLightUpdates runs last so it
            // sees every change made in this pass.
            BlockPos currentPos = player.blockPosition();

            // Update player's held light level
            updatePlayerLightLevel(player);

            // Handle player lighting with transition system
            handlePlayerLighting(level, player, currentPos);

            // Handle dropped items
            if (DynamicLightingConfig.ENABLE_DROPPED_ITEM_LIGHTING.get()) handleDroppedItemLighting(level, player);

            // Clean up expired lights
            cleanupLights(level, currentPos);

            // Apply light updates
            applyLightUpdates(level);

            // Update tracking
            lastPlayerPos = currentPos;
            lastPlayerHeadPos = BlockPos.containing(player.getEyePosition());
        }

        private void updatePlayerLightLevel(Player player) {
            // The brighter hand wins. A torch (14) in the main hand and a soul lantern (10) in the
            // off hand give 14, while two unlisted items give 0, which turns player lighting off.
            playerLightLevel = Math.max(getLightLevel(player.getMainHandItem()), getLightLevel(player.getOffhandItem()));
        }

        private int getLightLevel(ItemStack stack) {
            // A level set in the config file wins over the built-in one.
            Item item = stack.getItem();
            // For example, with 'minecraft:torch=5' in the config a torch gives 5 instead of the
            // built-in 14. Items found in neither map give 0.
            return DynamicLightingConfig.lightItems.getOrDefault(item, LIGHT_ITEMS.getOrDefault(item, 0));
        }

        private void handlePlayerLighting(Level level, Player player, BlockPos currentPos) {
            Set<BlockPos> currentLightPositions = new HashSet<>();

            // At level 0 the set stays empty, so every previously lit player position is removed
            // below.
            if (playerLightLevel > 0) {
                // Place light at multiple positions for better consistency
                currentLightPositions.add(currentPos); // Feet level
                if (DynamicLightingConfig.ENABLE_PLAYER_LIGHTING_OFFSETS.get()) {
                    // The eye position sits above the feet, so this usually adds a second block;
                    // the set merges the two when they coincide.
                    currentLightPositions.add(BlockPos.containing(player.getEyePosition())); // Head level
                }

                // Keep the previous position lit if the player changed height
                if (lastPlayerPos != null && lastPlayerPos.getY() != currentPos.getY()) {
                    // The old feet block is carried only while the height differs from the last
                    // pass. Once it is no longer added here, the loop below removes it.
                    currentLightPositions.add(lastPlayerPos);
                }
            }

            // Always update player lights, don't skip existing ones
            // This ensures lights remain available during transitions
            currentLightPositions.forEach(pos -> placeLight(level, pos, playerLightLevel, true));

            // Remove player lights that are no longer needed
            Set<BlockPos> toRemove = new HashSet<>();
            // Positions are collected first because playerLightPositions must not change while it
            // is being iterated.
            for (BlockPos oldPos : playerLightPositions) {
                if (!currentLightPositions.contains(oldPos)) {
                    removeLight(level, oldPos);
                    toRemove.add(oldPos);
                }
            }
            playerLightPositions.removeAll(toRemove);

            // Update active player light positions
            playerLightPositions.addAll(currentLightPositions);
        }

        private void handleDroppedItemLighting(Level level, Player player) {
            // Clean up dead entities
            entityLights.entrySet().removeIf(entry -> {
                // Items that are no longer alive lose their light, and removeIf drops their map
                // entry in the same step.
                if (!entry.getKey().isAlive()) {
                    removeLight(level, entry.getValue());
                    return true;
                }
                return false;
            });

            // Scan for new items
            var searchArea = player.getBoundingBox().inflate(DynamicLightingConfig.DROPPED_ITEM_SCAN_RADIUS.get());
            // Search box is the player's box grown by droppedItemScanRadius blocks on every side.
            for (var item : level.getEntitiesOfClass(ItemEntity.class, searchArea)) {
                // Items already tracked are left to the update loop below, so each item is placed
                // at most once here.
                if (!entityLights.containsKey(item)) {
                    // The level is the held level scaled by droppedItemLightMultiplier and
                    // truncated. For example, a lantern at 15 with 0.5 gives 7.
                    int light = (int) (getLightLevel(item.getItem()) * DynamicLightingConfig.DROPPED_ITEM_LIGHT_MULTIPLIER.get());
                    if (light > 0) {
                        BlockPos pos = item.blockPosition();
                        placeLight(level, pos, light, false, item);
                        // This is recorded even when placeLight placed nothing because the block
                        // was neither air nor a light block. With no activeLights entry at that
                        // position, the loop below retries it on each pass.
                        entityLights.put(item, pos);
                    }
                }
            }

            // Update moving items, and relight an item whose block lost its light when another
            // source sharing that block went away.
            entityLights.forEach((entity, oldPos) -> {
                BlockPos newPos = entity.blockPosition();
                // For example, an item sharing a block with the player light loses that light when
                // the player walks off and removeLight deletes the entry. The missing key then
                // sends the item through this branch, and it is relit.
                if (!newPos.equals(oldPos) || !activeLights.containsKey(oldPos)) {
                    removeLight(level, oldPos);
                    // The cast holds because only ItemEntity instances are ever added to
                    // entityLights.
                    int newLightLevel = (int) (getLightLevel(((ItemEntity)entity).getItem()) * DynamicLightingConfig.DROPPED_ITEM_LIGHT_MULTIPLIER.get());
                    // If the level now scales to 0, the entry keeps its old position and no light
                    // is placed.
                    if (newLightLevel > 0) {
                        placeLight(level, newPos, newLightLevel, false, entity);
                        // put on a key that is already present replaces the value without adding
                        // an entry, which is why the map can be updated inside its own forEach.
                        entityLights.put(entity, newPos);
                    }
                }
            });
        }

        private void cleanupLights(Level level, BlockPos playerPos) {
            long now = level.getGameTime();
            int cleanupDelay = DynamicLightingConfig.CLEANUP_DELAY.get();
            // Player lights expire after cleanupDelay × multiplier ticks (5 × 2 = 10 with
            // defaults). Other lights expire after cleanupDelay × 2, which is also 10 with
            // defaults.
            int playerLightDelay = cleanupDelay * DynamicLightingConfig.PERSISTENT_LIGHT_DURATION_MULTIPLIER.get();
            Set<BlockPos> toRemove = new HashSet<>();

            activeLights.forEach((pos, src) -> {
                // Don't clean up active player light positions
                if (playerLightPositions.contains(pos)) return;

                // Don't clean up active entity lights
                if (src.trackedEntity != null && src.trackedEntity.isAlive()) return;

                // Clean up if light is not active or has expired
                if (!src.isActive || now - src.lastUpdate > (src.isPlayerLight ? playerLightDelay : cleanupDelay * 2)) {
                    // The age check uses a strict greater-than. With a delay of 10, a light
                    // stamped at game time 100 is removed by the first pass at game time 111 or
                    // later.
                    toRemove.add(pos);
                }
            });

            // Removal happens after the loop because removeLight changes activeLights, which
            // forEach is iterating.
            toRemove.forEach(pos -> removeLight(level, pos));
        }

        private void placeLight(Level level, BlockPos pos, int lightLevel, boolean isPlayerLight) {
            placeLight(level, pos, lightLevel, isPlayerLight, null);
        }

        private void placeLight(Level level, BlockPos pos, int lightLevel, boolean isPlayerLight, Entity entity) {
            BlockState state = level.getBlockState(pos);
            // Nothing is placed or recorded over any block other than air or an existing light
            // block.
            if (!state.isAir() && !state.is(Blocks.LIGHT)) {
                return;
            }

            LightSource existing = activeLights.get(pos);
            // Only an equal or brighter light replaces the record; a dimmer one at an occupied
            // position is ignored entirely.
            if (existing == null || existing.lightLevel <= lightLevel) {
                boolean shouldUpdateBlock;
                // Existing 10 with new 14 sets the block to 14. Existing 14 with new 14 only
                // refreshes the timestamp, owner flag and tracked entity. Existing 14 with new 10
                // never reaches this point.
                if (existing != null && existing.lightLevel >= lightLevel) {
                    // we preserve the higher level; overwrite metadata but skip re-setting the block
                    shouldUpdateBlock = false;
                } else {
                    // no existing or this one is brighter -> update the block
                    shouldUpdateBlock = true;
                }

                // Creating a new LightSource is how the expiry timestamp gets refreshed, since its
                // fields are final.
                activeLights.put(pos, new LightSource(lightLevel, level.getGameTime(), isPlayerLight, entity));
                if (shouldUpdateBlock) {
                    setLightBlock(level, pos, lightLevel);
                }
                // The position is queued even when the block was not set, so the light engine
                // still rechecks it.
                pendingUpdates.add(pos);
            }
        }

        private void removeLight(Level level, BlockPos pos) {
            // Only positions recorded in activeLights are cleared, so a light block this handler
            // never placed is left alone.
            if (activeLights.remove(pos) != null) {
                setLightBlock(level, pos, 0);
                pendingUpdates.add(pos);
            }
        }

        private void setLightBlock(Level level, BlockPos pos, int lightLevel) {
            // Blocks are changed only in a client-side level; on any other level the call does
            // nothing.
            if (level.isClientSide) {
                BlockState current = level.getBlockState(pos);
                // The block is checked again at call time because it may have changed since
                // placeLight looked at it. A level of 0 only ever replaces a light block with air.
                if (lightLevel > 0 && (current.isAir() || current.is(Blocks.LIGHT))) {
                    level.setBlock(pos, Blocks.LIGHT.defaultBlockState()
                            .setValue(LightBlock.LEVEL, lightLevel), 3);
                } else if (lightLevel == 0 && current.is(Blocks.LIGHT)) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }

        private void applyLightUpdates(Level level) {
            if (!pendingUpdates.isEmpty() && level.isClientSide) {
                // checkBlock asks the light engine to recompute light at each changed position.
                // The set is cleared afterwards so each position is processed once per pass.
                pendingUpdates.forEach(pos -> level.getLightEngine().checkBlock(pos));
                pendingUpdates.clear();
            }
        }

        /**
         * Record of one placed light. Every field except isActive is final, so an update replaces
         * the whole object.
         */
        private static class LightSource {
            final int lightLevel;
            final long lastUpdate;
            final boolean isPlayerLight;
            /**
             * The dropped item this light follows, or null for player lights. While that entity is
             * alive, cleanupLights never expires the light.
             */
            final Entity trackedEntity;
            boolean isActive = true; // Track if this light source is currently active

            LightSource(int lightLevel, long lastUpdate, boolean isPlayerLight, Entity trackedEntity) {
                this.lightLevel = lightLevel;
                this.lastUpdate = lastUpdate;
                this.isPlayerLight = isPlayerLight;
                this.trackedEntity = trackedEntity;
            }
        }
    }
}

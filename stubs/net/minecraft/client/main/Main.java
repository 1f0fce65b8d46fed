// Stand-in for the game's client: loads the mod the way Forge does, then plays typed commands in a client world.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static final List<ItemEntity> drops = new ArrayList<>();
    private static String modId;

    /**
     * The game's main starts the client from its launch arguments; this one ignores args and plays
     * lines read from standard input.
     */
    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(run(line));
        }
    }

    // Constructs each @Mod class found beside mods.toml and registers the mod bus subscribers, then loads the configs.
    public static void load() throws Exception {
        // The game's log4j-core is not here: log4j-api's simple logger prints the mod's log lines.
        System.setProperty("log4j.provider", "org.apache.logging.log4j.simple.internal.SimpleProvider");
        System.setProperty("log4j2.simplelogLevel", "INFO");
        FMLEnvironment.dist = Dist.CLIENT;
        Path root = Path.of(Main.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (var files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                classes.add(Class.forName(name, false, Main.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                modId = type.getAnnotation(Mod.class).value();
                type.getConstructor().newInstance();
            }
        }
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        classes.stream().filter(type -> type.isAnnotationPresent(Mod.EventBusSubscriber.class)).forEach(modBus::register);
        Files.createDirectories(Path.of("config"));
        loadConfigs();
        modBus.post(new ModConfigEvent.Loading());
        modBus.post(new FMLClientSetupEvent());
        joinWorld();
    }

    // Plays one command line and returns what it prints.
    public static String run(String line) {
        String[] words = line.trim().split("\\s+");
        Minecraft mc = Minecraft.getInstance();
        try {
            switch (words[0]) {
                case "hold" -> mc.player.mainHand = new ItemStack(item(words[1]));
                case "offhand" -> mc.player.offhand = new ItemStack(item(words[1]));
                case "move" -> mc.player.setPos(number(words[1]), number(words[2]), number(words[3]));
                case "drop" -> {
                    ItemEntity drop = new ItemEntity(new ItemStack(item(words[1])));
                    drop.setPos(number(words[2]), number(words[3]), number(words[4]));
                    mc.level.entities.add(drop);
                    drops.add(drop);
                    return drops.size() + "\n";
                }
                case "push" -> drops.get(Integer.parseInt(words[1]) - 1).setPos(number(words[2]), number(words[3]), number(words[4]));
                case "pickup" -> drops.get(Integer.parseInt(words[1]) - 1).discard();
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        mc.level.setGameTime(mc.level.getGameTime() + 1);
                        // Only END is posted here; Forge posts both a START and an END
                        // ClientTickEvent each client tick.
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    }
                }
                case "lights" -> {
                    return mc.level.blocks.entrySet().stream().filter(block -> block.getValue().is(Blocks.LIGHT))
                            .sorted(Comparator.comparing(block -> block.getKey(),
                                    Comparator.comparingInt(BlockPos::x).thenComparingInt(BlockPos::y).thenComparingInt(BlockPos::z)))
                            .map(block -> block.getKey().x() + " " + block.getKey().y() + " " + block.getKey().z() + " " + block.getValue().level() + "\n")
                            .collect(Collectors.joining());
                }
                case "reload" -> {
                    // Configs reload only on this command; Forge reloads them and posts Reloading
                    // when it sees the file change on disk.
                    loadConfigs();
                    FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading());
                }
                case "logout" -> {
                    MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                    joinWorld();
                }
                default -> throw new IllegalArgumentException("unknown command");
            }
            return "";
        } catch (RuntimeException e) {
            return "error: " + line.trim() + ": " + e + "\n";
        }
    }

    private static void loadConfigs() {
        FMLJavaModLoadingContext.get().configs.forEach((type, spec) ->
                spec.load(Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
    }

    private static void joinWorld() {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new Level();
        mc.player = new Player();
        mc.player.setPos(0.5, 64, 0.5);
        drops.clear();
    }

    private static Item item(String name) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.tryParse(name));
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }
}

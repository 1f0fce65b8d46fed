// Stand-in for Forge's ModConfigEvent: fired on the mod bus when a config file is loaded or reloaded.
package net.minecraftforge.fml.event.config;

public class ModConfigEvent {
    public static class Loading extends ModConfigEvent {}

    public static class Reloading extends ModConfigEvent {}
}

// Stand-in for Forge's FMLClientSetupEvent, fired on the mod bus once the client is loaded.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {}

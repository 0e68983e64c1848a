// Stand-in for Forge 47's FMLClientSetupEvent (net.minecraftforge.fml.event.lifecycle): posted on the mod bus on a client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}

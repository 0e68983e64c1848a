// Stand-in for Forge 47's FMLCommonSetupEvent (net.minecraftforge.fml.event.lifecycle): posted on the mod bus on both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}

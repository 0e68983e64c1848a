// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (net.minecraft.world.inventory): nothing to sync here.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	/** broadcastChanges: plain */
	public void m_38946_() {}
}

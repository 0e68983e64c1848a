// Stand-in for Minecraft 1.20.1's InventoryMenu (net.minecraft.world.inventory): plain.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}

// Stand-in for Minecraft 1.20.1's Attribute (net.minecraft.world.entity.ai.attributes): a named stat.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final String descriptionId;

	public Attribute(String descriptionId) { this.descriptionId = descriptionId; }

	@Override public String toString() { return descriptionId; }
}

// Stand-in for Minecraft 1.20.1's Attributes (net.minecraft.world.entity.ai.attributes).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	private Attributes() {}

	/** ATTACK_DAMAGE */
	public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage");
}

// Stand-in for Minecraft 1.20.1's ExperienceOrb (net.minecraft.world.entity): plain.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
	public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
}

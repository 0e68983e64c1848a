// Stand-in for Minecraft 1.20.1's DamageSources (net.minecraft.world.damagesource): makes the damage sources used.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	/** indirectMagic */
	public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource("indirectMagic", direct, causing, false); }
	/** genericKill */
	public DamageSource m_287172_() { return new DamageSource("genericKill", null, null, true); }
	/** Host: playerAttack */
	public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player, false); }
	/** mobAttack */
	public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); }
}

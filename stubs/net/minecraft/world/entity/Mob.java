// Stand-in for Minecraft 1.20.1's Mob (net.minecraft.world.entity): no-AI flag, persistence, target, navigation kept; no AI runs.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
	private boolean noAi, persistenceRequired;
	private LivingEntity target;
	private final PathNavigation navigation = new PathNavigation(this);

	protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

	/** isNoAi, setNoAi, setPersistenceRequired */
	public boolean m_21525_() { return noAi; }
	public void m_21557_(boolean v) { noAi = v; }
	public void m_21530_() { persistenceRequired = true; }
	/** getNavigation, getTarget, setTarget */
	public PathNavigation m_21573_() { return navigation; }
	public LivingEntity m_5448_() { return target; }
	public void m_6710_(LivingEntity t) { target = t; }

	/** doHurtTarget: a melee hit for the type's attack damage plus the main hand's ATTACK_DAMAGE */
	public boolean m_7327_(Entity victim) { return victim.m_6469_(m_269291_().m_269333_(this), meleeDamage()); }

	@Override protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Always written here; Minecraft writes NoAI only when it is set.
		tag.m_128379_("NoAI", noAi);
		tag.m_128379_("PersistenceRequired", persistenceRequired);
	}
	@Override protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		noAi = tag.m_128471_("NoAI");
		persistenceRequired = tag.m_128471_("PersistenceRequired");
	}
}

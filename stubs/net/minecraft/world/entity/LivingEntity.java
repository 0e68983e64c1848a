// Stand-in for Minecraft 1.20.1's LivingEntity (net.minecraft.world.entity): health, effects, equipment, swinging, hurt and death with Forge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
	/** yBodyRot, swinging, swingTime */
	public float f_20883_;
	public boolean f_20911_;
	public int f_20913_;

	private float health;
	private float lastHurt;
	private LivingEntity lastHurtByMob;
	private boolean dead;
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		health = m_21233_();
	}

	// ---- health

	/** getHealth, setHealth (clamped to 0..max), getMaxHealth */
	public float m_21223_() { return health; }
	public void m_21153_(float v) { health = Math.max(0f, Math.min(m_21233_(), v)); }
	public float m_21233_() { return m_6095_().maxHealth; }
	/** isDeadOrDying */
	public boolean m_21224_() { return health <= 0; }
	@Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
	/** getLastHurtByMob */
	public LivingEntity m_21188_() { return lastHurtByMob; }

	/** isInvulnerableTo: nothing shields a plain living entity */
	public boolean m_6673_(DamageSource source) { return false; }

	/**
	 * hurt: LivingAttackEvent (cancel: nothing), invulnerable time (a hit sets it to 20; above 10
	 * only the part above the last hit lands), LivingHurtEvent (its amount), health down, and at 0
	 * a death.
	 */
	@Override public boolean m_6469_(DamageSource source, float amount) {
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		if (m_6673_(source) || m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
		float dealt;
		if (f_19802_ > 10) {
			if (amount <= lastHurt) return false;
			dealt = amount - lastHurt;
		} else {
			dealt = amount;
			f_19802_ = 20;
		}
		lastHurt = amount;
		if (source.m_7639_() instanceof LivingEntity by) lastHurtByMob = by;
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
		if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
		// There is no armour, enchantment or absorption reduction, unlike Minecraft's
		// actuallyHurt.
		m_21153_(health - hurt.getAmount());
		if (m_21224_()) m_6667_(source);
		return true;
	}

	/** die: LivingDeathEvent (cancel: no death); a dead non-player is removed at once */
	public void m_6667_(DamageSource source) {
		if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
		dead = true;
		// Minecraft removes a dead mob only after its 20-tick death animation.
		if (!(this instanceof net.minecraft.world.entity.player.Player)) m_142687_(RemovalReason.KILLED);
	}

	/** Host: back from a death (a respawn): alive at full health, no effects. */
	protected void revive() {
		dead = false;
		health = m_21233_();
		lastHurt = 0;
		f_19802_ = 0;
		effects.clear();
	}

	/** kill: a genericKill hurt for Float.MAX_VALUE */
	@Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

	// ---- effects

	/** addEffect: a new one, or a stronger/longer one replaces the old */
	public boolean m_7292_(MobEffectInstance e) {
		MobEffectInstance old = effects.get(e.m_19544_());
		if (old != null && (old.m_19564_() > e.m_19564_() || old.m_19564_() == e.m_19564_() && old.m_19557_() >= e.m_19557_()))
			return false;
		effects.put(e.m_19544_(), e);
		return true;
	}
	/** removeAllEffects */
	public boolean m_21219_() {
		boolean any = !effects.isEmpty();
		effects.clear();
		return any;
	}
	/** getActiveEffects */
	public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

	// ---- equipment

	/** getItemBySlot, setItemSlot, getMainHandItem */
	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

	/** Host: a melee hit's damage: the type's attack damage plus the main hand's ATTACK_DAMAGE. */
	protected float meleeDamage() {
		double damage = m_6095_().attackDamage;
		for (AttributeModifier m : m_21205_().m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) damage += m.m_22218_();
		return (float) damage;
	}

	/** isBlocking: nobody raises a shield here */
	public boolean m_21254_() { return false; }

	/** swing: swinging from swingTime 0 */
	public void m_6674_(InteractionHand hand) {
		// This restarts on every call. Minecraft restarts only when not swinging or past half the
		// swing.
		f_20911_ = true;
		f_20913_ = 0;
	}

	/** tick: effects count down and expire, the swing runs 6 ticks */
	@Override public void m_8119_() {
		super.m_8119_();
		for (MobEffectInstance e : new ArrayList<>(effects.values())) if (!e.tickDown()) effects.remove(e.m_19544_(), e);
		if (f_20911_ && ++f_20913_ >= 6) {
			f_20911_ = false;
			f_20913_ = 0;
		}
	}

	@Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }
	@Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health")); }
}

// Stand-in for Minecraft 1.20.1's Player (net.minecraft.world.entity.player): profile, inventory, food, experience, game mode.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	/** experienceLevel, totalExperience, experienceProgress, inventoryMenu */
	public int f_36078_;
	public int f_36079_;
	public float f_36080_;
	public final InventoryMenu f_36095_ = new InventoryMenu();

	private final GameProfile profile;
	private final Inventory inventory = new Inventory(this);
	private FoodData foodData = new FoodData();
	/** Host: the game mode (ServerPlayer sets it). */
	protected GameType gameType = GameType.SURVIVAL;

	public Player(Level level, GameProfile profile) {
		super(EntityType.f_20532_, level);
		this.profile = profile;
		this.uuid = profile.getId();
	}

	/** getGameProfile, getInventory, getFoodData */
	public GameProfile m_36316_() { return profile; }
	public Inventory m_150109_() { return inventory; }
	public FoodData m_36324_() { return foodData; }
	/** Host: a fresh FoodData (a respawn). */
	protected void resetFood() { foodData = new FoodData(); }

	/** isModelPartShown: every part shows */
	public boolean m_36170_(PlayerModelPart part) { return true; }
	/** displayClientMessage: plain here (ServerPlayer sends it to its output) */
	public void m_5661_(Component message, boolean actionBar) {}

	/** Host: attack: the target is hurt as a player hits it, for {@link #meleeDamage}. */
	public void attack(Entity target) { target.m_6469_(m_269291_().playerAttack(this), meleeDamage()); }

	/** isSpectator, isCreative */
	@Override public boolean m_5833_() { return gameType == GameType.SPECTATOR; }
	public boolean m_7500_() { return gameType == GameType.CREATIVE; }
	/** Creative and spectator players take only damage that bypasses invulnerability. */
	@Override public boolean m_6673_(DamageSource source) {
		// Minecraft also checks the base invulnerable flag and the fall, fire, freeze and drowning
		// gamerules.
		return (m_7500_() || m_5833_()) && !source.bypassesInvulnerability();
	}

	private static int slot(Inventory inv, EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inv.f_35977_;
			case OFFHAND -> Inventory.OFFHAND;
			default -> Inventory.MAIN + slot.ordinal() - EquipmentSlot.FEET.ordinal();
		};
	}
	@Override public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(slot(inventory, slot)); }
	@Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(slot(inventory, slot), stack); }

	@Override protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
		tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
		tag.m_128405_("foodLevel", foodData.m_38702_());
		tag.m_128350_("foodSaturationLevel", foodData.m_38722_());
		tag.m_128405_("XpLevel", f_36078_);
		tag.m_128405_("XpTotal", f_36079_);
		tag.m_128350_("XpP", f_36080_);
	}
	@Override protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		inventory.m_36035_(tag.m_128437_("Inventory", 10));
		inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
		// A missing key sets food to 0 here; Minecraft keeps the current values then.
		foodData.m_38705_(tag.m_128451_("foodLevel"));
		foodData.m_38717_(tag.m_128457_("foodSaturationLevel"));
		f_36078_ = tag.m_128451_("XpLevel");
		f_36079_ = tag.m_128451_("XpTotal");
		f_36080_ = tag.m_128457_("XpP");
	}
}

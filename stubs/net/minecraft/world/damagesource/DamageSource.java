// Stand-in for Minecraft 1.20.1's DamageSource (net.minecraft.world.damagesource): the kind of hit and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final String msgId;
	private final Entity direct, causing;
	private final boolean bypassesInvulnerability;

	public DamageSource(String msgId, Entity direct, Entity causing, boolean bypassesInvulnerability) {
		this.msgId = msgId;
		this.direct = direct;
		this.causing = causing;
		this.bypassesInvulnerability = bypassesInvulnerability;
	}

	/** getEntity: the one who caused it */
	public Entity m_7639_() { return causing; }
	/** getDirectEntity */
	public Entity m_7640_() { return direct; }
	/** Host: true for kills that ignore creative mode (genericKill). */
	public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
	@Override public String toString() { return "DamageSource (" + msgId + ")"; }
}

// Stand-in for Forge 47's ITeleporter (net.minecraftforge.common.util): where changeDimension puts an entity.
package net.minecraftforge.common.util;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;

public interface ITeleporter {
	/** Places the entity; the default runs the standard reposition. */
	default Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
		return repositionEntity.apply(true);
	}

	/** Where the entity lands; the default is the fallback's answer. */
	default PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
		// Forge gives the fallback's answer only when isVanilla is true. Otherwise it lands the
		// entity at its own position and rotation with no speed.
		return defaultPortalInfo.apply(destWorld);
	}

	default boolean isVanilla() { return false; }

	default boolean playTeleportSound(ServerPlayer player, ServerLevel sourceWorld, ServerLevel destWorld) { return true; }
}

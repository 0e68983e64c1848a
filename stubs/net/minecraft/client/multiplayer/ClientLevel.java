// Stand-in for Minecraft 1.20.1's ClientLevel (net.minecraft.client.multiplayer): the client's view of the local player's server level.
package net.minecraft.client.multiplayer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.client.ForgeHooksClient;

public class ClientLevel extends Level {
	private final Minecraft minecraft;
	private final ServerLevel server;
	private final Map<UUID, RemotePlayer> others = new HashMap<>();
	private final DimensionSpecialEffects effects;

	/** Host: the client level of a server level (its dimension, time and entities). */
	public ClientLevel(Minecraft minecraft, ServerLevel server) {
		super(server.m_46472_(), true);
		this.minecraft = minecraft;
		this.server = server;
		this.effects = ForgeHooksClient.effects(effectsId(server.m_46472_().m_135782_()));
	}

	/** Host: the server level followed. */
	public ServerLevel serverLevel() { return server; }

	/** Host: the effects registered for this dimension's type, or null (no special effects). */
	public DimensionSpecialEffects effects() { return effects; }

	/** getGameTime: the server level's */
	@Override public long m_46467_() { return server.m_46467_(); }

	/** getRainLevel: the server level's */
	@Override public float m_46722_(float partialTick) { return server.m_46722_(partialTick); }

	/** getHeight: the server level's surface */
	@Override public int m_6924_(Heightmap.Types type, int x, int z) { return server.m_6924_(type, x, z); }

	/** getEntity by network id: the local player, a client copy of another player, or the server's entity. */
	@Override
	public Entity m_6815_(int id) {
		// Unlike Minecraft's client entity list, this asks the server level and swaps only players
		// for client copies.
		Entity e = server.m_6815_(id);
		return e instanceof ServerPlayer p ? player(p) : e;
	}

	/** addParticle: made and ticked by the client's particle engine when its type has a provider, else counted */
	@Override
	public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		minecraft.particles().add(this, options, x, y, z, xd, yd, zd);
	}

	/** Host: the client player for a server player of this level (the LocalPlayer for the local one), brought up to date. */
	public AbstractClientPlayer player(ServerPlayer p) {
		if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(p.m_20148_()) && minecraft.f_91073_ == this) {
			minecraft.f_91074_.follow(p);
			return minecraft.f_91074_;
		}
		RemotePlayer other = others.computeIfAbsent(p.m_20148_(), u -> new RemotePlayer(this, p.m_36316_()));
		other.follow(p);
		return other;
	}

	/** Host: the client players of every player in the server level. */
	public List<AbstractClientPlayer> players() {
		List<AbstractClientPlayer> out = new ArrayList<>();
		for (ServerPlayer p : server.m_6907_()) out.add(player(p));
		return out;
	}

	/** The effects id of a dimension: data/ns/dimension/path.json names its "type", whose dimension_type json names "effects". */
	static ResourceLocation effectsId(ResourceLocation dimension) {
		JsonObject dim = json("dimension", dimension);
		ResourceLocation type = dim != null && dim.has("type") ? ResourceLocation.m_135820_(dim.get("type").getAsString()) : null;
		JsonObject dimType = type == null ? null : json("dimension_type", type);
		JsonElement effects = dimType == null ? null : dimType.get("effects");
		return effects == null ? null : ResourceLocation.m_135820_(effects.getAsString());
	}

	private static JsonObject json(String folder, ResourceLocation id) {
		String path = "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
		try (InputStream in = ClientLevel.class.getClassLoader().getResourceAsStream(path)) {
			return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}
}

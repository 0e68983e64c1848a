// Stand-in for Minecraft 1.20.1's Minecraft (net.minecraft.client): an integrated client of one local player that follows the stand-in server.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Host API: {@link #startClient}, {@link #clientTick}, {@link #renderFrame}, {@link #pressAttack},
 * {@link #pressEscape}, {@link #click}, {@link #setCameraType}, {@link #lastFrameStrings}. The GUI is 427 x 240 scaled pixels
 * (1280 x 720 at scale 3); a frame comes at partial tick 0.
 */
public class Minecraft {
	public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
	/** How far the crosshair reaches an entity to attack. */
	private static final double REACH = 3;
	/** Players farther than this from the camera are not drawn. */
	private static final double VIEW_DISTANCE = 128;
	private static Minecraft instance;

	/** font, gameRenderer, options */
	public final Font f_91062_ = new Font();
	public final GameRenderer f_91063_ = new GameRenderer();
	public final Options f_91066_ = new Options();
	/** level, player, screen (null when none) */
	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public Screen f_91080_;

	private final MinecraftServer server;
	private final UUID localId;
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final ParticleEngine particles = new ParticleEngine();
	private final LightTexture lightTexture = new LightTexture();
	private final MultiBufferSource buffers = type -> Tesselator.m_85913_().m_85915_();
	private boolean joined, deathShown;
	private int ticks;
	private double mouseX, mouseY;
	private float partialTick;
	private List<String> frameStrings = List.of();
	private float[] fogColor = {0f, 0f, 0f};

	private Minecraft(MinecraftServer server, ServerPlayer local) {
		this.server = server;
		this.localId = local.m_20148_();
	}

	/**
	 * getInstance: null until the host starts the client. Like packets arriving in order, each call first brings
	 * the level up to date, so a level change made on the server is seen before anything else.
	 */
	public static Minecraft m_91087_() {
		Minecraft mc = instance;
		if (mc != null) mc.checkLevel();
		return mc;
	}

	/** Host: starts the client of the local player on that server; getInstance() answers from now on. */
	public static Minecraft startClient(MinecraftServer server, ServerPlayer local) {
		instance = new Minecraft(server, local);
		instance.follow();
		return instance;
	}

	/** setScreen: posts ScreenEvent.Opening (canceled: nothing changes); the old screen is removed, the new one set up. */
	public void m_91152_(Screen screen) {
		// Null always closes here; Minecraft's setScreen turns null into the title screen without
		// a level, or the death screen for a dying player.
		if (screen != null) {
			ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
			if (MinecraftForge.EVENT_BUS.post(opening)) return;
			screen = opening.getNewScreen();
		}
		Screen old = f_91080_;
		if (old != null && old != screen) old.removed();
		f_91080_ = screen;
		if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
	}

	/** getEntityRenderDispatcher */
	public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

	/** getFrameTime: the partial tick of the frame */
	public float m_91296_() { return partialTick; }

	/** Host: the particle engine. */
	public ParticleEngine particles() { return particles; }

	/**
	 * Follows the local server player: while it is online the level is a ClientLevel of its server level (a new
	 * one, with a new LocalPlayer, when it changed level: the ReceivingLevelScreen then opens); offline: no level,
	 * no player, no screen.
	 */
	private void follow() {
		ServerPlayer sp = checkLevel();
		if (sp != null) f_91074_.follow(sp);
	}

	/** The level part of {@link #follow}; returns the local server player, or null when it is offline. */
	private ServerPlayer checkLevel() {
		ServerPlayer sp = server.m_6846_().m_11259_(localId);
		if (sp == null) {
			if (f_91073_ != null) m_91152_(null);
			f_91073_ = null;
			f_91074_ = null;
			f_91063_.m_109153_().setup(null);
			return null;
		}
		ServerLevel level = (ServerLevel) sp.m_9236_();
		if (f_91073_ == null || f_91073_.serverLevel() != level) {
			f_91073_ = new ClientLevel(this, level);
			f_91074_ = new LocalPlayer(f_91073_, sp);
			f_91063_.m_109153_().setup(f_91074_);
			particles.clear();
			if (joined) m_91152_(new ReceivingLevelScreen());
			joined = true;
		} else if (f_91074_.source() != sp) {
			f_91074_.follow(sp);
		}
		return sp;
	}

	/** Host: one client tick: ClientTickEvent START, death screen, the screen's tick, particles, ClientTickEvent END. */
	public void clientTick() {
		follow();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (f_91074_ != null) {
			boolean dead = f_91074_.source().m_21224_();
			if (dead && !deathShown) m_91152_(new DeathScreen(null, false));
			if (!dead && f_91080_ instanceof DeathScreen) m_91152_(null);
			deathShown = dead;
		}
		if (f_91080_ != null) f_91080_.m_86600_();
		if (f_91073_ != null) {
			DimensionSpecialEffects effects = f_91073_.effects();
			if (effects != null) effects.tickRain(f_91073_, ticks, f_91063_.m_109153_());
		}
		particles.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		ticks++;
	}

	/**
	 * Host: one frame: fog colour (ViewportEvent.ComputeFogColor), the level's special effects (lightmap, sky,
	 * clouds, weather), the players in view (RenderLivingEvent.Pre, layers, Post), the level stages, then
	 * RenderGuiEvent.Post and the open screen. The strings drawn are kept for {@link #lastFrameStrings}.
	 */
	public void renderFrame() {
		follow();
		List<String> strings = new ArrayList<>();
		GuiGraphics gui = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT, strings);
		if (f_91073_ != null) {
			renderLevel();
			MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, partialTick));
		}
		if (f_91080_ != null) f_91080_.m_88315_(gui, (int) mouseX, (int) mouseY, partialTick);
		frameStrings = List.copyOf(strings);
	}

	private void renderLevel() {
		ClientLevel level = f_91073_;
		Camera camera = f_91063_.m_109153_();
		Vec3 cam = camera.m_90583_();
		DimensionSpecialEffects effects = level.effects();
		PoseStack pose = new PoseStack();
		Matrix4f projection = new Matrix4f();

		// Fog starts from one fixed colour, not from biome and time of day as in Minecraft.
		Vec3 fog = new Vec3(0.75, 0.85, 1.0);
		if (effects != null) fog = effects.m_5927_(fog, 1f);
		ViewportEvent.ComputeFogColor fogEvent = new ViewportEvent.ComputeFogColor(f_91063_, camera, partialTick,
				(float) fog.f_82479_, (float) fog.f_82480_, (float) fog.f_82481_);
		MinecraftForge.EVENT_BUS.post(fogEvent);
		fogColor = new float[]{fogEvent.getRed(), fogEvent.getGreen(), fogEvent.getBlue()};

		if (effects != null) {
			for (int sky = 0; sky < 16; sky++)
				for (int block = 0; block < 16; block++) {
					float v = Math.max(sky, block) / 15f;
					effects.adjustLightmapColors(level, partialTick, 0f, 1f, sky / 15f, block, sky, new Vector3f(v, v, v));
				}
			boolean foggy = effects.m_5781_((int) cam.f_82479_, (int) cam.f_82481_);
			effects.renderSky(level, ticks, partialTick, pose, camera, projection, foggy, () -> {});
		}
		stage(RenderLevelStageEvent.Stage.AFTER_SKY, pose, projection, camera);

		for (AbstractClientPlayer player : level.players()) {
			if (player == f_91074_ && f_91066_.m_92176_().m_90612_()) continue;
			if (player.m_20182_().m_82554_(cam) > VIEW_DISTANCE) continue;
			PlayerRenderer renderer = ForgeHooksClient.playerRenderer(player.m_108564_());
			if (renderer != null)
				renderer.render(player, player.m_146908_(), partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
		}
		stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection, camera);

		if (effects != null) {
			effects.renderClouds(level, ticks, partialTick, pose, cam.f_82479_, cam.f_82480_, cam.f_82481_, projection);
			effects.renderSnowAndRain(level, ticks, partialTick, lightTexture, cam.f_82479_, cam.f_82480_, cam.f_82481_);
		}
		stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, projection, camera);
	}

	private void stage(RenderLevelStageEvent.Stage stage, PoseStack pose, Matrix4f projection, Camera camera) {
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, ticks, partialTick, camera));
	}

	/**
	 * Host: the attack key, once (not while a screen is open): posts InputEvent.InteractionKeyMappingTriggered;
	 * not canceled: the server player attacks the living entity the crosshair is on within reach, and the local
	 * player swings; canceled: it swings only when the event asks for it.
	 */
	public void pressAttack() {
		if (f_91074_ == null || f_91080_ != null) return;
		InputEvent.InteractionKeyMappingTriggered event =
				new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.keyAttack, InteractionHand.MAIN_HAND);
		boolean canceled = MinecraftForge.EVENT_BUS.post(event);
		if (!canceled) {
			ServerPlayer sp = f_91074_.source();
			Vec3 eye = sp.m_146892_(), reach = eye.m_82549_(sp.m_20154_().m_82490_(REACH));
			EntityHitResult hit = ProjectileUtil.m_37304_(sp.m_9236_(), sp, eye, reach,
					sp.m_20191_().m_82400_(REACH + 1), e -> e instanceof LivingEntity && e.m_6084_());
			if (hit != null) sp.attack(hit.m_82443_());
		}
		if (!canceled || event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
	}

	/** Host: Escape: the open screen closes, when it allows closing on Escape. */
	public void pressEscape() {
		if (f_91080_ != null && f_91080_.shouldCloseOnEsc()) f_91080_.onClose();
	}

	/** Host: the mouse moves to (x, y) on the open screen, one frame is drawn, then a left click there. */
	public void click(double x, double y) {
		mouseX = x;
		mouseY = y;
		renderFrame();
		if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
	}

	/** Host: the camera view, as F5 switches it. */
	public void setCameraType(CameraType type) { f_91066_.setCameraType(type); }

	/** Host: every string the last frame drew, in order. */
	public List<String> lastFrameStrings() { return frameStrings; }

	/** Host: the fog colour the last frame ended with, {r, g, b}. */
	public float[] lastFogColor() { return fogColor.clone(); }

	/** Host: the death screen's Respawn: the server respawns the local player; the screen closes. */
	public void respawn() {
		ServerPlayer sp = server.m_6846_().m_11259_(localId);
		if (sp != null) server.m_6846_().m_11236_(sp, false);
		m_91152_(null);
		follow();
	}
}

// Stand-in for Minecraft 1.20.1's Particle (net.minecraft.client.particle): real motion (age, lifetime, gravity, friction, ground); drawing plain.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Particle {
	protected final ClientLevel level;
	/** x, y, z */
	protected double f_107212_, f_107213_, f_107214_;
	/** xd, yd, zd: velocity */
	protected double f_107215_, f_107216_, f_107217_;
	/** onGround */
	protected boolean f_107218_;
	/** hasPhysics: stops at the ground */
	protected boolean f_107219_ = true;
	/** random */
	protected final RandomSource f_107223_ = RandomSource.m_216327_();
	/** age, lifetime */
	protected int f_107224_, f_107225_;
	/** gravity */
	protected float f_107226_;
	/** friction */
	protected float f_172258_ = 0.98f;
	/** rCol, gCol, bCol, alpha */
	protected float f_107227_ = 1f, f_107228_ = 1f, f_107229_ = 1f, f_107230_ = 1f;
	private boolean removed;

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.level = level;
		f_107212_ = x; f_107213_ = y; f_107214_ = z;
		// Evenly 4 to 39 ticks, unlike Minecraft's 4/(0.1 + 0.9r).
		f_107225_ = 4 + f_107223_.m_188503_(36);
	}

	protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		this(level, x, y, z);
		// Unlike Minecraft, no random jitter.
		f_107215_ = xd; f_107216_ = yd; f_107217_ = zd;
	}

	/** tick: ages (removed at its lifetime), falls by gravity, moves, slows by friction (more on the ground). */
	public void m_5989_() {
		if (f_107224_++ >= f_107225_) {
			m_107274_();
			return;
		}
		f_107216_ -= 0.04 * f_107226_;
		move(f_107215_, f_107216_, f_107217_);
		f_107215_ *= f_172258_;
		f_107216_ *= f_172258_;
		f_107217_ *= f_172258_;
		if (f_107218_) {
			f_107215_ *= 0.7;
			f_107217_ *= 0.7;
		}
	}

	/** Moves by the given amounts; with physics the particle stops on the level's surface. */
	public void move(double dx, double dy, double dz) {
		f_107212_ += dx;
		f_107214_ += dz;
		double y = f_107213_ + dy;
		f_107218_ = false;
		if (f_107219_) {
			// Only this heightmap surface stops it, unlike Minecraft's block collision.
			double ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(f_107212_), Mth.m_14107_(f_107214_));
			if (y <= ground && dy <= 0) {
				y = ground;
				f_107216_ = 0;
				f_107218_ = true;
			}
		}
		f_107213_ = y;
	}

	/** remove */
	public void m_107274_() { removed = true; }

	/** Host: false once removed. */
	public boolean isAlive() { return !removed; }

	/** getLightColor (plain: unlit) */
	protected int m_6355_(float partialTick) { return 0; }

	/** getRenderType */
	public abstract ParticleRenderType m_7556_();

	/** Host: where it is, {x, y, z}. */
	public double[] position() { return new double[]{f_107212_, f_107213_, f_107214_}; }

	/** Host: its age in ticks. */
	public int age() { return f_107224_; }
}

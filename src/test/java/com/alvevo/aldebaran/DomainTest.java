/*
 * Exercises the server side of the Domain with short tuning values. Covered are opening over a
 * target and crossing into a landscape level, target choice and refusals, release by double tap,
 * each ending, and a death turning the loop back with a copy of the opponent. The tests also cover
 * sides and how loops advance or break, replay of the opponent's moves, and the predict and parry
 * test commands. All tests share one server. fresh() releases any Domain and clears non-player
 * entities, and open() builds the common start: a zombie ahead of Dev with the Domain crossed.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DomainTest {
    @BeforeAll
    static void tuning() throws Exception {
        // The waits below are sized to these values. For example, a loop of 10 seconds at 20 ticks
        // a second is 200 ticks, so in the loop test "wait 190" leaves the count unchanged and 15
        // more ticks advance it.
        Game.config("common", "cooldownSeconds = 1\nmaxSeconds = 30\nloopSeconds = 10\nbreakLoops = 4\n");
        // Bob joins once for the whole class, and Dev is given the ability once.
        Game.run("join Bob", "/aldebaran give Dev");
    }

    static ServerPlayer player(String name) {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName(name);
    }

    static Domain domain() {
        // Returns null when Dev has no active Domain.
        return Domains.activeOf(player("Dev").m_20148_());
    }

    static boolean has(LivingEntity e, MobEffect effect) {
        return e.m_21220_().stream().anyMatch(i -> i.m_19544_() == effect);
    }

    /** No Domain, no cooldown, Dev whole and alone with Bob in the overworld, looking ahead. */
    static ServerLevel fresh() {
        // Waiting 25 ticks after release outlasts the one-second cooldown; look 0 0 fixes which
        // way ahead is for the test opponent.
        Game.run("/aldebaran release", "wait 25", "look 0 0");
        ServerLevel world = player("Dev").f_8924_.m_129783_();
        player("Dev").m_21153_(20f);
        // Clears leftovers from earlier tests so the box searches that follow find only what this
        // test spawns.
        world.entities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
        return world;
    }

    /** A zombie ahead of Dev (Bob beside it when asked), the Domain opened over it and crossed. */
    static Zombie open(boolean bob) {
        ServerLevel world = fresh();
        Game.run("/aldebaran test opponent");
        // The zombie is found by searching 10 around Dev's bounding box and taking the first hit.
        Zombie z = world.m_45976_(Zombie.class, player("Dev").m_20191_().m_82400_(10)).get(0);
        // Bob goes 2 along x from the zombie when asked, and 40 otherwise.
        player("Bob").m_8999_(world, z.m_20185_() + (bob ? 2 : 40), z.m_20186_(), z.m_20189_(), 0, 0);
        // Holding key 1 for 3 ticks opens the Domain; 68 more ticks let the crossing finish before
        // d.open is checked.
        Game.run("key 1 3", "wait 68");
        assertTrue(domain().open);
        return z;
    }

    @Test
    void testOpeningHoldsThenCrosses() {
        fresh();
        ServerPlayer dev = player("Dev");
        Game.run("/aldebaran test opponent");
        Zombie z = dev.m_9236_().m_45976_(Zombie.class, dev.m_20191_().m_82400_(10)).get(0);
        String out = Game.run("/aldebaran expand", "wait 1");
        Domain d = domain();
        // The cinema id names the chosen side, so the expected prefix is built from d.side.
        assertTrue(out.contains("[cinema] reauthaldebaran:open_" + d.side.name().toLowerCase() + "_"), out);
        assertEquals(z.m_20148_(), d.target);
        // Before the crossing the Domain is not open, the zombie's m_21525_ is set, Dev carries
        // both effects, and the zombie refuses a 4-point hit from Dev.
        assertTrue(!d.open && z.m_21525_() && has(dev, MobEffects.f_19597_) && has(dev, MobEffects.f_19603_));
        assertFalse(z.m_6469_(dev.m_269291_().m_269333_(dev), 4f));
        Game.run("wait 60");
        assertTrue(d.open);
        // Sixty ticks later Dev is in the meadow level, MEADOW being the landscape of a stored 0.
        assertEquals("reauthaldebaran:meadow", dev.m_9236_().m_46472_().m_135782_().toString());
        assertSame(d.level, z.m_9236_());
        assertFalse(z.m_21525_());
        // After the crossing the zombie sits 6 ahead along z of Dev, who stands on the centre's x.
        // The origin records the overworld so the release can return Dev there.
        assertEquals(6.0, z.m_20189_() - dev.m_20189_(), 0.01);
        assertEquals(d.center.f_82479_, dev.m_20185_(), 0.01);
        assertEquals("minecraft:overworld", AlData.origin(dev).m_128461_("dim"));
        Game.run("/aldebaran expand");
        // A second expand while a Domain is active gives back the same Domain.
        assertSame(d, domain());
        Game.run("/aldebaran release");
    }

    @Test
    void testOpeningTargetAndRefusals() throws Exception {
        ServerLevel world = fresh();
        ServerPlayer dev = player("Dev"), bob = player("Bob");
        // Each test opponent spawns where Dev faces, so the two looks place a cow and a zombie on
        // different sides.
        Game.run("look 90 0", "/aldebaran test opponent minecraft:cow", "look -90 0", "/aldebaran test opponent");
        bob.m_8999_(world, dev.m_20185_(), dev.m_20186_(), dev.m_20189_() + 10, 0, 0);
        Mob cow = (Mob) world.m_6249_(dev, dev.m_20191_().m_82400_(10), e -> e instanceof Mob && !(e instanceof Zombie)).get(0);
        Zombie z = world.m_45976_(Zombie.class, dev.m_20191_().m_82400_(10)).get(0);
        Game.run("look 90 10", "/aldebaran expand");
        // Looking toward the cow picks it as the target over the zombie, and its m_21525_ is set
        // until the release.
        assertEquals(cow.m_20148_(), domain().target);
        assertTrue(cow.m_21525_());
        Game.run("/aldebaran release");
        assertFalse(cow.m_21525_());
        Game.run("wait 21", "look 180 0", "/aldebaran expand");
        // Bob, 10 away, is picked when Dev looks his way; once moved 60 away, he gives way to the
        // zombie.
        assertEquals(bob.m_20148_(), domain().target);
        bob.m_6021_(dev.m_20185_(), dev.m_20186_(), dev.m_20189_() + 60);
        Game.run("/aldebaran release", "wait 21", "/aldebaran expand");
        assertEquals(z.m_20148_(), domain().target);
        // Only 10 ticks after the release the cooldown still runs, so expand opens nothing.
        Game.run("/aldebaran release", "wait 10", "/aldebaran expand");
        assertNull(domain());
        Field f = MinecraftServer.class.getDeclaredField("levels");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Object, Object> levels = (Map<Object, Object>) f.get(dev.f_8924_);
        Game.run("wait 11");
        // With the meadow level taken out of the server's private levels map, expand has no level
        // to open into and refuses. The level goes back at once so later tests still find it.
        Object meadow = levels.remove(DomainSpace.key(Landscape.MEADOW));
        Game.run("/aldebaran expand");
        levels.put(DomainSpace.key(Landscape.MEADOW), meadow);
        assertNull(domain());
    }

    @Test
    void testDoubleTapReleasesAndBringsBack() {
        Zombie z = open(false);
        Domain d = domain();
        ServerPlayer dev = player("Dev");
        // A drop and a late zombie are placed inside the Domain to test what the release brings
        // back and what it discards.
        ItemEntity drop = new ItemEntity(d.level, dev.m_20185_(), dev.m_20186_(), dev.m_20189_() + 2,
                new ItemStack(Items.f_42415_));
        d.level.m_7967_(drop);
        Zombie late = new Zombie(d.level);
        late.m_6021_(dev.m_20185_() + 3, dev.m_20186_(), dev.m_20189_());
        d.level.m_7967_(late);
        // A tap this soon after the crossing gives no release prompt. Forty ticks later the first
        // tap prompts, and a second tap within a few ticks releases.
        assertFalse(Game.run("key 1 3", "wait 3").contains("release"));
        String out = Game.run("wait 40", "key 1 3", "wait 2", "key 1 3", "wait 3");
        assertTrue(out.contains("[actionbar] Tap again to release the Domain.\n"
                + "[actionbar] The Domain is released."), out);
        assertNull(domain());
        ServerLevel world = dev.f_8924_.m_129783_();
        assertSame(world, dev.m_9236_());
        // After the release Dev is back in the original level at x 0.5 with no stored origin. The
        // zombie returns at z 6.5 with m_21525_ cleared, and the drop comes back too.
        assertEquals(0.5, dev.m_20185_(), 0.01);
        assertNull(AlData.origin(dev));
        assertSame(world, z.m_9236_());
        assertEquals(6.5, z.m_20189_(), 0.01);
        assertFalse(z.m_21525_());
        assertSame(world, drop.m_9236_());
        // The zombie spawned inside is removed, and the Domain level holds no chunk tickets.
        assertTrue(late.m_213877_());
        assertTrue(d.level.m_7726_().tickets().isEmpty());
        // A tap right after the release is refused by the cooldown; 20 ticks later a tap opens a
        // new Domain.
        Game.run("key 1 3", "wait 3");
        assertNull(domain());
        Game.run("wait 20", "key 1 3", "wait 3");
        assertNotNull(domain());
        Game.run("/aldebaran release");
    }

    @Test
    void testEndings() {
        open(false);
        // Moving 60 away closes the Domain at once; so does teleporting Dev back to the original
        // level.
        assertTrue(Game.run("move 60 0 0", "wait 1").contains("[actionbar] You strayed from the Domain; it closes."));
        open(false);
        ServerPlayer dev = player("Dev");
        dev.m_8999_(dev.f_8924_.m_129783_(), 0.5, 64, 0.5, 0, 0);
        assertTrue(Game.run("wait 1").contains("[actionbar] The Domain is gone."));
        Zombie z = open(false);
        // As victim, three sword hits 12 ticks apart leave the zombie at 2.
        Game.run("/aldebaran test side victim", "hold minecraft:iron_sword", "move 0 0 4", "wait 4",
                "attack", "wait 12", "attack", "wait 12", "attack", "wait 12");
        assertEquals(2f, z.m_21223_(), 0.01);
        // The fourth attack gives no message for 75 ticks; the closing message comes within the
        // next 10.
        assertFalse(Game.run("attack", "wait 75").contains("[actionbar]"));
        assertTrue(Game.run("wait 10").contains("[actionbar] Nothing is left to fight. The Domain closes."));
        open(false);
        Game.run("/aldebaran test side victim");
        // A victim Domain left alone stays quiet for 585 ticks and is spent within 10 more.
        // Afterwards release returns 0 because no Domain is left.
        assertFalse(Game.run("wait 585").contains("[actionbar]"));
        assertTrue(Game.run("wait 10").contains("[actionbar] The Domain is spent."));
        assertEquals(0, ServerLifecycleHooks.getCurrentServer().getCommands()
                .performPrefixedCommand(dev.createCommandSourceStack(), "aldebaran release"));
    }

    @Test
    void testDeathTurnsTheLoopBack() {
        Zombie z = open(false);
        Domain d = domain();
        ServerPlayer dev = player("Dev");
        double x = dev.m_20185_(), zx = z.m_20185_();
        // Health, position and diamond count are taken before Dev changes them, so the kill can be
        // checked as undoing those changes.
        float hp = dev.m_21223_();
        int diamonds = dev.m_150109_().m_18947_(Items.f_42415_);
        Game.run("hold minecraft:diamond 5", "move 5 0 0");
        z.m_6021_(zx + 3, z.m_20186_(), z.m_20189_());
        Zombie late = new Zombie(d.level);
        late.m_6021_(x + 3, dev.m_20186_(), dev.m_20189_());
        d.level.m_7967_(late);
        String out = Game.run("kill");
        // The death leaves Dev alive with the same health, position and diamonds, and counts one
        // loop.
        assertTrue(dev.m_6084_() && dev.m_21223_() == hp);
        assertEquals(x, dev.m_20185_(), 0.01);
        assertEquals(diamonds, dev.m_150109_().m_18947_(Items.f_42415_));
        assertEquals(1, d.loops);
        assertTrue(out.contains("[actionbar] The Domain opens. You are the "), out);
        assertTrue(z.m_213877_() && late.m_213877_());
        // The original and the late zombie are removed; a live copy, found through d.alias from
        // the original's UUID, stands on the original's recorded x.
        Entity copy = d.level.m_8791_(d.alias.get(z.m_20148_()));
        assertTrue(copy instanceof Zombie && copy.m_6084_());
        assertEquals(zx, copy.m_20185_(), 0.01);
        Game.run("/aldebaran release");
    }

    @Test
    void testLoopWaysAndSides() {
        open(true);
        Domain d = domain();
        ServerPlayer dev = player("Dev"), bob = player("Bob");
        // Sneaking with an empty hand as victim is refused with a message. With a sword, 17 ticks
        // leave loops at 0 with the effect on Dev, and one tick more turns the loop.
        assertTrue(Game.run("/aldebaran test side victim", "sneak on", "hold minecraft:air", "key 1 3", "wait 3")
                .contains("[actionbar] Nothing in your hand to end it with."));
        Game.run("hold minecraft:diamond_sword", "key 1 3", "wait 17");
        assertTrue(d.loops == 0 && has(dev, MobEffects.f_19597_));
        Game.run("wait 1");
        assertEquals(1, d.loops);
        String out = Game.run("sneak off", "move 3 0 0", "as Bob move 0 0 2", "key 1 12", "wait 3");
        // split with limit -1 counts occurrences: text with the message once splits into 2 parts,
        // giving 1.
        assertEquals(1, out.split("The Matrix moves to here and now.", -1).length - 1, out);
        double x = dev.m_20185_(), bz = bob.m_20189_();
        // Dev's death as victim returns Dev to the x recorded after the earlier 3-block step,
        // undoing the 4-block move.
        Game.run("/aldebaran test side victim", "move 4 0 0", "kill");
        assertEquals(x, dev.m_20185_(), 0.01);
        Game.run("/aldebaran test side victim", "as Bob kill");
        // Bob dying as victim stays dead and is listed in fallen. Dev's death 10 ticks later
        // brings him back alive in the Domain at his recorded z.
        assertTrue(bob.m_21224_() && d.fallen.contains(bob.m_20148_()));
        Game.run("wait 10", "kill");
        assertTrue(bob.m_6084_() && bob.m_9236_() == d.level);
        assertEquals(bz, bob.m_20189_(), 0.01);
        int loops = d.loops;
        Game.run("/aldebaran test side aggressor", "as Bob kill");
        // As aggressor, Bob's death turns the loop by one.
        assertTrue(bob.m_6084_() && d.loops == loops + 1);
        Game.run("/aldebaran test side aggressor", "wait 190");
        assertEquals(loops + 1, d.loops);
        Game.run("wait 15");
        assertEquals(loops + 2, d.loops);
        // Bob stepping 60 away and back also turns the loop once.
        Game.run("/aldebaran test side aggressor", "as Bob move 60 0 0", "wait 1", "as Bob move -60 0 0");
        assertEquals(loops + 3, d.loops);
        // Dev's death after these turns breaks the loops. Bob is told, and is left with the effect
        // while the Domain closes.
        out = Game.run("/aldebaran test side aggressor", "wait 10", "kill");
        assertTrue(out.contains("<Bob> [actionbar] The loop broke around you.")
                && out.contains("[actionbar] The loops are broken. The Domain is empty."), out);
        assertTrue(has(bob, MobEffects.f_19597_) && domain() == null);
    }

    @Test
    void testReplayAndPrediction() {
        Zombie z = open(false);
        Domain d = domain();
        ServerPlayer dev = player("Dev");
        double x0 = z.m_20185_();
        Game.run("/aldebaran test side victim");
        // Moves the zombie by loopTick/4 each tick for 40 ticks, recording a path; the copy made
        // after the turn replays it to within 2.
        while (d.loopTick() < 40) {
            z.m_6021_(x0 + d.loopTick() / 4.0, z.m_20186_(), z.m_20189_());
            Game.run("wait 1");
        }
        Game.run("kill", "/aldebaran test side victim", "wait 20");
        Mob copy = (Mob) d.level.m_8791_(d.alias.get(z.m_20148_()));
        assertTrue(copy.m_21525_());
        assertEquals(x0 + d.loopTick() / 4.0, copy.m_20185_(), 2.0);
        // Hitting the copy releases its m_21525_ within 2 ticks; a block broken 3 past it, or Dev
        // moving 10, does the same after later turns.
        copy.m_6469_(dev.m_269291_().m_269333_(dev), 1f);
        Game.run("wait 2");
        assertFalse(copy.m_21525_());
        Game.run("wait 10", "kill", "/aldebaran test side victim", "wait 5");
        copy = (Mob) d.level.m_8791_(d.alias.get(z.m_20148_()));
        assertTrue(copy.m_21525_());
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(d.level,
                BlockPos.m_274561_(copy.m_20185_() + 3, 64, copy.m_20189_()), Blocks.f_49992_.m_49966_(), dev));
        assertFalse(copy.m_21525_());
        Game.run("wait 10", "kill", "/aldebaran test side victim", "wait 5");
        copy = (Mob) d.level.m_8791_(d.alias.get(z.m_20148_()));
        assertTrue(copy.m_21525_());
        Game.run("move 10 0 0", "wait 5");
        assertFalse(copy.m_21525_());
        // x is Dev's position before the 10-block step. After the next aggressor turn the copy
        // targets Dev and paths toward that x.
        double x = dev.m_20185_() - 10;
        Game.run("wait 5", "kill", "wait 60", "kill", "/aldebaran test side aggressor", "move 8 0 0", "wait 4");
        copy = (Mob) d.level.m_8791_(d.alias.get(z.m_20148_()));
        assertSame(dev, copy.m_5448_());
        assertEquals(x, copy.m_21573_().getTarget().f_82479_, 0.01);
        String out = Game.run("wait 27");
        // Twenty-seven ticks in, Dev is warned and given the effect with health still at 20; ten
        // ticks later health is 20 × (1 − Predict.pct(8)).
        assertTrue(out.contains("[actionbar] You strayed from the path. Something has noticed.")
                && has(dev, MobEffects.f_19619_) && dev.m_21223_() == 20f, out);
        Game.run("wait 10");
        assertEquals(20f * (1 - Predict.pct(8)), dev.m_21223_(), 0.01);
        Game.run("/aldebaran release");
    }

    @Test
    void testTestCommandsDoWhatTheySay() {
        // An unknown id and a non-living id each get their own chat error.
        String out = Game.run("/aldebaran test opponent minecraft:nothing", "/aldebaran test opponent item");
        assertTrue(out.contains("[chat] No entity minecraft:nothing\n")
                && out.contains("[chat] item is not a living thing\n"), out);
        open(false);
        Domain d = domain();
        ServerPlayer dev = player("Dev");
        assertTrue(Game.run("/aldebaran test opponent minecraft:cow").contains("added to the Matrix"));
        // Adding a cow to an open Domain brings d.mobs to 2.
        assertEquals(2, d.mobs.size());
        Game.run("/aldebaran test loop", "/aldebaran test side aggressor", "/aldebaran test resolve 0.3");
        // These test commands set loops, side and resolve directly.
        assertTrue(d.loops == 1 && d.side == Side.AGGRESSOR && d.resolve == 0.3f);
        double x = dev.m_20185_() + 4;
        // test matrix fixes the point the loop returns to, so the kill brings Dev back 4 past the
        // start and not to the open position.
        Game.run("move 4 0 0", "/aldebaran test matrix", "move 4 0 0", "wait 10", "kill");
        assertEquals(x, dev.m_20185_(), 0.01);
        assertTrue(Game.run("/aldebaran test rewind", "wait 1", "hud").contains("[hud] Loop 7"));
        assertTrue(Game.run("/aldebaran test cutscene victim remember")
                .contains("[chat] [cinema] reauthaldebaran:open_victim_remember"));
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(Minecraft.m_91087_().f_91074_)
                .get(AldebaranAuthority.id("al_layer"));
        Object pose = layer.getAnimation();
        Game.run("/aldebaran test pose throat", "wait 1");
        assertNotSame(pose, layer.getAnimation());
        float hp = dev.m_21223_();
        // After test follow Dev is aggressor and strays within 31 ticks; health falls within 10
        // more.
        out = Game.run("/aldebaran test follow", "wait 31");
        assertTrue(d.side == Side.AGGRESSOR && out.contains("You strayed from the path."), out);
        Game.run("wait 10");
        assertTrue(dev.m_21223_() < hp);
        Game.run("wait 6", "/aldebaran test predict", "wait 1");
        // The predict mark other than Dev's own is the one attacked; it drops to 10 and Dev ends
        // within 2 of it.
        LivingEntity marked = (LivingEntity) d.level.m_8791_(d.marks.keySet().stream()
                .filter(k -> !k.equals(dev.m_20148_())).findFirst().get());
        Game.run("attack", "wait 7");
        assertEquals(10f, marked.m_21223_(), 0.01);
        assertTrue(dev.m_20270_(marked) < 2);
        hp = dev.m_21223_();
        Game.run("/aldebaran test parry", "wait 33");
        assertEquals(hp, dev.m_21223_());
        Game.run("wait 1");
        // The test parry leaves health unchanged for 33 ticks, and the unparried blow takes 5 on
        // the next tick.
        assertEquals(hp - 5f, dev.m_21223_(), 0.01);
        Game.run("/aldebaran release");
    }
}

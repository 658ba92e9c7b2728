// Stand-in for Forge's loader and the game's loop: a player with a hitscan gun, a target and a wall in an overworld;
// fires through Point Blank's client entry and runs the ticks. Arguments: the caliber and the rounds, last fired first.
package standin;

import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.GunItem;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * main loads the mods and builds a session, then runs 40 ticks. It pulls the trigger every tenth
 * tick while the magazine holds rounds. Before each tick it clears the drawn lines, so each
 * printed count covers that tick alone.
 */
public class ExampleSession {
    public final Level level = new Level(Level.f_46428_, false);
    public final ServerPlayer player = new ServerPlayer(level);
    public final LivingEntity target = new LivingEntity(null, level);
    public final GunItem gun = new GunItem(0.005, null);
    public final ItemStack gunStack = new ItemStack(gun);
    public final GunClientState state = new GunClientState();
    public final MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();

    /**
     * As Forge does: makes config/, finds the mod's @Mod class and @Mod.EventBusSubscriber classes among its compiled
     * classes, constructs the one and registers the others of this side, then starts the server.
     */
    public static void loadMods() throws Exception {
        Files.createDirectories(Path.of("config"));
        ModList.get().mods.addAll(List.of("forge", "minecraft", "pointblank", "ddbs"));
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                    Class.forName(node.name.replace('/', '.')).getConstructor().newInstance();
                } else if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                    Class<?> c = Class.forName(node.name.replace('/', '.'));
                    // Every matching subscriber goes on MinecraftForge.EVENT_BUS whatever its bus
                    // value says, unlike Forge, which puts Bus.MOD subscribers on the mod's own
                    // bus; modid is ignored too.
                    if (List.of(c.getAnnotation(Mod.EventBusSubscriber.class).value()).contains(FMLEnvironment.dist)) MinecraftForge.EVENT_BUS.register(c);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** The player stands at the origin facing +z, the target 60 blocks ahead, a wall at 120. */
    public ExampleSession(String caliber, String... rounds) {
        Minecraft.m_91087_().f_91073_ = new ClientLevel(Level.f_46428_);
        SimpleChannel.player = player;
        level.m_7967_(player);
        target.m_6034_(0, 0, 60);
        level.m_7967_(target);
        level.blocks.add(new AABB(-20, 0, 120, 20, 10, 121));
        player.m_150109_().m_6836_(0, gunStack);
        gunStack.m_41784_().m_128365_("Cal", StringTag.m_129297_(caliber));
        ListTag mag = new ListTag();
        for (String round : rounds) mag.add(StringTag.m_129297_(round));
        gunStack.m_41784_().m_128365_("Mag", mag);
        Minecraft.m_91087_().f_91063_.m_109153_().m_90584_(player.m_146892_());
    }

    public void fire() {
        gun.requestFireFromServer(state, player, gunStack, null);
    }

    /** One game tick: the server's and client's end phases, then a frame. */
    public void tick() {
        // Only END phases and a single render stage are posted, unlike Forge, which posts START
        // and END for each tick and several stages in each frame.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack()));
    }

    public int roundsLeft() {
        return gunStack.m_41784_().m_128437_("Mag", 8).size();
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        ExampleSession s = new ExampleSession(args.length > 0 ? args[0] : "RIFLE_556",
                (args.length > 1 ? args[1] : "FMJ,AP,TRACER").split(","));
        for (int tick = 0; tick < 40; tick++) {
            if (tick % 10 == 0 && s.roundsLeft() > 0) {
                System.out.println("trigger pulled");
                s.fire();
            }
            s.buffers.drawn.clear();
            s.tick();
            System.out.printf("tick %2d: server bullets %d, client tracers %d, target health %.2f, lines drawn %d%n", tick,
                    com.telreno.DDBS.utils.BulletManager.POOL.getLiveCount(),
                    com.telreno.DDBS.client.visual.ClientBulletManager.getBullets().size(), s.target.m_21223_(), s.buffers.drawn.size() / 2);
        }
        System.out.println("rounds left in the magazine: " + s.roundsLeft());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}

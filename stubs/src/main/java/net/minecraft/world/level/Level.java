// Stand-in for Minecraft 1.20.1's Level: a dimension holding solid block boxes and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    /** Solid blocks as boxes, and the entities */
    public final List<AABB> blocks = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    /** clip: the first solid block along the segment, else a miss at its end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        // Only the listed boxes count here and the context's block and fluid modes are ignored,
        // while Minecraft steps through each block the segment crosses and uses its shape for that
        // mode.
        Vec3 from = ctx.m_45702_(), hit = null;
        for (AABB block : blocks) {
            Optional<Vec3> at = block.m_82371_(from, ctx.m_45693_());
            if (at.isPresent() && (hit == null || from.m_82557_(at.get()) < from.m_82557_(hit))) hit = at.get();
        }
        return hit == null ? new BlockHitResult(ctx.m_45693_(), true) : new BlockHitResult(hit, false);
    }
}

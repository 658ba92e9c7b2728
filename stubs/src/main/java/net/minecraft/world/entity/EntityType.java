// Stand-in for Minecraft 1.20.1's EntityType: names a kind of entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.PrimedTnt;

public class EntityType<T extends Entity> {
    public static final EntityType<PrimedTnt> f_20515_ = new EntityType<>();
}

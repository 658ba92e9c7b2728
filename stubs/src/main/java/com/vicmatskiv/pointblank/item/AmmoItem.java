// Stand-in for Point Blank's AmmoItem: a projectile round.
package com.vicmatskiv.pointblank.item;

import net.minecraft.world.item.Item;

public class AmmoItem extends Item {
}

// Stand-in for Forge 47's PlayerEvent; PlayerLoggedInEvent is posted when a player joins the server.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    /**
     * Ignores the player, unlike Forge, whose getEntity() returns it.
     */
    public PlayerEvent(Player player) {
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }
}

// Stand-in for NeoForge's BabyEntitySpawnEvent (no NeoForge here): two mobs bred a child.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final Mob parentA;
    private final AgeableMob child;
    private final Player causedByPlayer;

    /**
     * causedByPlayer is the player who fed the parents, or null.
     */
    public BabyEntitySpawnEvent(Mob parentA, AgeableMob child, Player causedByPlayer) {
        this.parentA = parentA;
        this.child = child;
        this.causedByPlayer = causedByPlayer;
    }

    public Mob getParentA() {
        return parentA;
    }

    public AgeableMob getChild() {
        return child;
    }

    public Player getCausedByPlayer() {
        return causedByPlayer;
    }
}

// Stand-in for Minecraft's Player (no Minecraft here): a player with an offline-mode UUID made from
// the name, the player's attributes and inventory, and the messages shown to them.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    /**
     * Every message shown to this player, in order.
     */
    public final List<Component> messages = new ArrayList<>();

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Only some of Minecraft's player attributes; luck, for one, is absent.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.ATTACK_SPEED, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.BLOCK_BREAK_SPEED, 1.0)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.STEP_HEIGHT, 0.6)
                .add(Attributes.SWEEPING_DAMAGE_RATIO, 0.0);
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    /**
     * No sound device here: the sound is not played.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }
}

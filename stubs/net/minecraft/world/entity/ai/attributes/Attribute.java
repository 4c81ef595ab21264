// Stand-in for Minecraft's Attribute (no Minecraft here): an entity attribute such as max health.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}

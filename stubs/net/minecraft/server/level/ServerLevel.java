// Stand-in for Minecraft's ServerLevel (no Minecraft here): a server world; nothing of it is read.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}

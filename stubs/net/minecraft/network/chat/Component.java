// Stand-in for Minecraft's Component (no Minecraft here): chat and screen text.
package net.minecraft.network.chat;

public interface Component {
    /**
     * The plain text, with translatable parts resolved through the mod's en_us.json.
     */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}

// Stand-in for FML's ModConfig (no NeoForge here): one config a mod registered, by type and file.
package net.neoforged.fml.config;

public class ModConfig {
    private final Type type;
    private final String fileName;

    public ModConfig(Type type, String fileName) {
        this.type = type;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}

// Stand-in for FML's ModContainer (no NeoForge here): the loaded mod and the configs it registered.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final List<ModConfig> configs = new ArrayList<>();

    /**
     * The stand-in reads no config file, so the spec keeps the values it was built with.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, fileName));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}

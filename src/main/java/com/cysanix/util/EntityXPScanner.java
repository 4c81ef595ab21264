package com.cysanix.util;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Utility class for scanning registered entities and calculating XP rewards.
 * Uses DefaultAttributes to read the base MAX_HEALTH of each entity type.
 */
public class EntityXPScanner {
    private static final Map<String, Integer> hunterMobsCache = new TreeMap<>();
    private static final Map<String, Integer> breederAnimalsCache = new TreeMap<>();
    /**
     * Marks that scan has finished at least once. The getters return empty maps until then.
     */
    private static boolean scanned = false;

    // Default divisor for XP calculation (maxHealth / divisor)
    // These can be overridden by config
    private static final double DEFAULT_HP_DIVISOR = 4.0;

    /**
     * Scan all registered entities and populate the caches.
     */
    public static void scan() {
        hunterMobsCache.clear();
        breederAnimalsCache.clear();

        // Get config values
        double hunterDivisor = DEFAULT_HP_DIVISOR;
        double breederDivisor = DEFAULT_HP_DIVISOR;
        Map<String, Integer> hunterOverrides = new HashMap<>();
        Map<String, Integer> breederOverrides = new HashMap<>();

        try {
            // A divisor of 0 from the config would make the computed XP infinite, which the cast
            // below turns into Integer.MAX_VALUE.
            hunterDivisor = JobsServerConfig.HUNTER_HP_DIVISOR.get();
            breederDivisor = JobsServerConfig.BREEDER_HP_DIVISOR.get();

            // Parse XP overrides ("entityId=xp")
            for (String entry : JobsServerConfig.HUNTER_XP_OVERRIDES.get()) {
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    try {
                        hunterOverrides.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                    } catch (NumberFormatException e) {
                        // Invalid XP value, skip
                    }
                }
            }

            for (String entry : JobsServerConfig.BREEDER_XP_OVERRIDES.get()) {
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    try {
                        breederOverrides.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                    } catch (NumberFormatException e) {
                        // Invalid XP value, skip
                    }
                }
            }
        } catch (Exception e) {
            // Config not ready yet, use defaults
            hunterOverrides.put("minecraft:ender_dragon", 5000);
            hunterOverrides.put("minecraft:wither", 3000);
            hunterOverrides.put("minecraft:warden", 500);
            hunterOverrides.put("minecraft:elder_guardian", 200);
            breederOverrides.put("minecraft:villager", 50);
        }

        int hunterCount = 0;
        int breederCount = 0;

        // Scan all entity types
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
            String entityId = id.toString();

            // Check if this entity type has attributes registered (skip special entities like player)
            if (!DefaultAttributes.hasSupplier(entityType)) {
                continue;
            }

            // Cast to the proper type for getSupplier
            @SuppressWarnings("unchecked")
            EntityType<? extends net.minecraft.world.entity.LivingEntity> livingType = 
                (EntityType<? extends net.minecraft.world.entity.LivingEntity>) entityType;

            try {
                // Get attribute supplier and base health
                AttributeSupplier supplier = DefaultAttributes.getSupplier(livingType);
                // 20.0 is used if the supplier has no MAX_HEALTH attribute.
                double maxHealth = supplier.hasAttribute(Attributes.MAX_HEALTH) 
                    ? supplier.getBaseValue(Attributes.MAX_HEALTH) 
                    : 20.0; // Default health if not found
                    
                MobCategory category = entityType.getCategory();

                // Check for Hunter targets
                if (isHunterTarget(category, entityId)) {
                    int xp;
                    if (hunterOverrides.containsKey(entityId)) {
                        xp = hunterOverrides.get(entityId);
                    } else {
                        // Auto-calculate based on health, minimum 1 XP
                        xp = (int) Math.max(1, maxHealth / hunterDivisor);
                    }
                    hunterMobsCache.put(entityId, xp);
                    hunterCount++;
                }

                // Check for Breeder targets (breedable animals)
                if (isBreederTarget(category, entityId, livingType)) {
                    int xp;
                    if (breederOverrides.containsKey(entityId)) {
                        xp = breederOverrides.get(entityId);
                    } else {
                        // Auto-calculate based on health, minimum 1 XP
                        xp = (int) Math.max(1, maxHealth / breederDivisor);
                    }
                    breederAnimalsCache.put(entityId, xp);
                    breederCount++;
                }

            } catch (Exception e) {
                // Attributes could not be read, skip it
                Jobs.LOGGER.debug("Could not get attributes for {}: {}", entityId, e.getMessage());
            }
        }

        scanned = true;
        Jobs.LOGGER.info("EntityXPScanner: Found {} hunter mobs, {} breeder animals", hunterCount, breederCount);
    }

    /**
     * Check if an entity is a valid Hunter target.
     * Targets are MONSTER and CREATURE category entities plus specific boss overrides.
     */
    private static boolean isHunterTarget(MobCategory category, String entityId) {
        // Include all MONSTER category entities (zombies, skeletons, creepers, etc.)
        if (category == MobCategory.MONSTER) {
            // MONSTER is checked first, so the id list below only matters for entities in other
            // categories.
            return true;
        }
        
        // Include specific boss overrides that use different categories
        if (entityId.equals("minecraft:ender_dragon") || 
            entityId.equals("minecraft:wither") ||
            entityId.equals("minecraft:elder_guardian") ||
            entityId.equals("minecraft:guardian") ||
            entityId.equals("minecraft:shulker") ||
            entityId.equals("minecraft:phantom")) {
            return true;
        }
        
        // Include all CREATURE category entities
        if (category == MobCategory.CREATURE) {
            // Every CREATURE counts, including passive animals. The result is the same whichever
            // order the checks run in.
            return true;
        }
        
        return false;
    }

    /**
     * Check if an entity is a valid Breeder target.
     * Targets are entities that extend the Animal class (can be bred).
     */
    private static boolean isBreederTarget(MobCategory category, String entityId, EntityType<?> entityType) {
        // Check if the entity class extends Animal
        try {
            // A class found by reflection decides the outcome. The id and category checks below
            // run only if no class could be found or the lookup threw.
            Class<?> entityClass = getEntityClass(entityType);
            if (entityClass != null) {
                // Check if entity can breed (extends Animal)
                if (Animal.class.isAssignableFrom(entityClass)) {
                    // Exclude non-biological or special cases that technically extend Animal
                    // but shouldn't give breeder XP
                    if (isNonBreedableCreature(entityId)) {
                        return false;
                    }
                    return true;
                }
                
                // Check for Villager breeding too
                if (Villager.class.isAssignableFrom(entityClass)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Jobs.LOGGER.debug("Could not check entity class for {}: {}", entityId, e.getMessage());
        }
        
        // Fallback: check by category and hardcoded breedable entities
        // CREATURE category is the default for passive mobs; known breedable animals of other
        // categories, such as the hoglin and the axolotl, count too
        if (category == MobCategory.CREATURE || isKnownBreedableAnimal(entityId)) {
            // Known breedable animals
            if (isKnownBreedableAnimal(entityId)) {
                return true;
            }
            
            // Exclude known non-breedable creatures
            if (isNonBreedableCreature(entityId)) {
                return false;
            }
            
            // For modded mobs, assume CREATURE category means breedable
            // unless they're in a known non-breeding category
            String name = entityId.toLowerCase();
            if (!name.contains("golem") && 
                !name.contains("trader") &&
                !name.contains("npc") &&
                !name.contains("guard") &&
                !name.contains("villager") &&
                !name.contains("illager") &&
                !name.contains("merchant") &&
                !name.contains("fish") &&
                !name.contains("squid") &&
                !name.contains("dolphin")) {
                return true;
            }
            return false;
        }
        
        // Specific check for villager (not CREATURE but breedable)
        if (entityId.equals("minecraft:villager")) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Try to get the entity class from an EntityType using reflection.
     */
    private static Class<?> getEntityClass(EntityType<?> entityType) {
        try {
            // Look for the factory field and read the entity class from its generic interfaces
            java.lang.reflect.Field[] fields = EntityType.class.getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                // Picks the first declared field whose type name contains "Factory" or whose name
                // contains "factory". The order of fields returned by getDeclaredFields is not
                // specified.
                if (field.getType().getName().contains("Factory") || 
                    field.getName().contains("factory")) {
                    field.setAccessible(true);
                    Object factory = field.get(entityType);
                    if (factory != null) {
                        // Try to get the type parameter from the factory
                        java.lang.reflect.Type[] genericInterfaces = factory.getClass().getGenericInterfaces();
                        for (java.lang.reflect.Type iface : genericInterfaces) {
                            if (iface instanceof java.lang.reflect.ParameterizedType pt) {
                                java.lang.reflect.Type[] typeArgs = pt.getActualTypeArguments();
                                for (java.lang.reflect.Type arg : typeArgs) {
                                    // Returns the first concrete type argument found.
                                    if (arg instanceof Class<?> clazz) {
                                        return clazz;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // Lambda and constructor-reference factories, the usual kind, show only raw interfaces,
            // so the class is taken from an entity the type creates in the overworld
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            Entity entity = server != null ? entityType.create(server.overworld()) : null;
            if (entity != null) {
                return entity.getClass();
            }

            // Alternative: Try to find entityClass field
            for (java.lang.reflect.Field field : EntityType.class.getDeclaredFields()) {
                // Returns the first field of type Class, whatever it actually holds. The value may
                // be null.
                if (field.getType() == Class.class) {
                    field.setAccessible(true);
                    return (Class<?>) field.get(entityType);
                }
            }
            
            return null;
        } catch (Exception e) {
            // Any reflection failure returns null, which sends the caller to the id and category
            // checks.
            return null;
        }
    }
    
    /**
     * List of known breedable animals.
     */
    private static boolean isKnownBreedableAnimal(String entityId) {
        return entityId.equals("minecraft:cow") ||
               entityId.equals("minecraft:mooshroom") ||
               entityId.equals("minecraft:sheep") ||
               entityId.equals("minecraft:pig") ||
               entityId.equals("minecraft:chicken") ||
               entityId.equals("minecraft:wolf") ||
               entityId.equals("minecraft:cat") ||
               entityId.equals("minecraft:ocelot") ||
               entityId.equals("minecraft:horse") ||
               entityId.equals("minecraft:donkey") ||
               entityId.equals("minecraft:mule") ||
               entityId.equals("minecraft:llama") ||
               entityId.equals("minecraft:rabbit") ||
               entityId.equals("minecraft:turtle") ||
               entityId.equals("minecraft:panda") ||
               entityId.equals("minecraft:fox") ||
               entityId.equals("minecraft:bee") ||
               entityId.equals("minecraft:strider") ||
               entityId.equals("minecraft:hoglin") ||
               entityId.equals("minecraft:goat") ||
               entityId.equals("minecraft:axolotl") ||
               entityId.equals("minecraft:frog") ||
               entityId.equals("minecraft:camel") ||
               entityId.equals("minecraft:sniffer") ||
               entityId.equals("minecraft:armadillo");
    }
    
    /**
     * Check if a creature is explicitly non-breedable.
     */
    private static boolean isNonBreedableCreature(String entityId) {
        return entityId.equals("minecraft:iron_golem") ||
               entityId.equals("minecraft:snow_golem") ||
               entityId.equals("minecraft:wandering_trader") ||
               entityId.equals("minecraft:trader_llama") ||
               entityId.equals("minecraft:allay") ||
               entityId.equals("minecraft:bat") ||
               entityId.equals("minecraft:cod") ||
               entityId.equals("minecraft:salmon") ||
               entityId.equals("minecraft:tropical_fish") ||
               entityId.equals("minecraft:pufferfish") ||
               entityId.equals("minecraft:squid") ||
               entityId.equals("minecraft:glow_squid") ||
               entityId.equals("minecraft:dolphin") ||
               entityId.equals("minecraft:parrot") ||
               entityId.equals("minecraft:polar_bear") ||
               entityId.equals("minecraft:tadpole");
    }

    /**
     * Get all Hunter mob targets with their XP rewards.
     */
    public static Map<String, Integer> getHunterMobs() {
        if (!scanned) {
            return new TreeMap<>();
        }
        return new TreeMap<>(hunterMobsCache);
    }

    /**
     * Get all Breeder animal targets with their XP rewards.
     */
    public static Map<String, Integer> getBreederAnimals() {
        if (!scanned) {
            return new TreeMap<>();
        }
        return new TreeMap<>(breederAnimalsCache);
    }

    /**
     * Check if the scanner has been run.
     */
    public static boolean isScanned() {
        return scanned;
    }
}

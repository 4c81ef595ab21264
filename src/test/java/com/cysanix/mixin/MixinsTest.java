/*
 * Drives the two menu mixins without a woven menu: each test builds an anonymous subclass of a
 * mixin, fills the menu fields it shadows by reflection and calls its injected handlers by name.
 * It then checks the job XP the server sent for one job since Steve joined. The anvil and
 * enchanting tests mix paying calls with calls that must pay nothing, so each expected list holds
 * only the paying ones. The last test checks the wiring: metadata, mixin config, each mixin's
 * target and the shadowed field types.
 */
package com.cysanix.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysanix.GameTest;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.job.JobType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The game weaves these mixins into its menus; here their injected methods are called on the
 * mixin classes themselves, as the woven menu would call them.
 */
class MixinsTest extends GameTest {
    private ServerPlayer steve;
    /**
     * Size of the payload log taken after Steve joined, passed to amountsPaidSince so payloads
     * caused by joining are not counted.
     */
    private int payloads;

    @BeforeEach
    void joinSteve() {
        steve = join("Steve");
        payloads = mc.payloadsReceived.size();
    }

    /**
     * Searches only methods declared on the superclass, which is the mixin itself, because the
     * tests pass anonymous subclasses. The first method with a matching name is invoked, so args
     * must fit that method; setAccessible lets a non-public handler be called.
     */
    private static Object call(Object mixin, String method, Object... args) throws Exception {
        for (Method candidate : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.setAccessible(true);
                return candidate.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    private static void shadow(Object mixin, String field, Object value) throws Exception {
        Field shadowed = mixin.getClass().getSuperclass().getDeclaredField(field);
        shadowed.setAccessible(true);
        shadowed.set(mixin, value);
    }

    private static void takeFromAnvil(Player taker, int cost) throws Exception {
        AnvilMenuMixin anvil = new AnvilMenuMixin() { };
        DataSlot slot = DataSlot.standalone();
        slot.set(cost);
        shadow(anvil, "cost", slot);
        // Mixin's CallbackInfo takes the injected method's name and whether it is cancellable,
        // here not.
        call(anvil, "onAnvilTake", taker, ItemStack.EMPTY, new CallbackInfo("onTake", false));
    }

    /**
     * Mirrors the two injections around one button click. captureEnchantCost runs first with no
     * return value yet, then onEnchantItem gets the value the click returned, so a click that
     * returned false can be told apart.
     */
    private static void clickEnchant(EnchantmentMenuMixin table, Player player, int button, boolean returned) throws Exception {
        call(table, "captureEnchantCost", player, button, new CallbackInfoReturnable<Boolean>("clickMenuButton", true));
        call(table, "onEnchantItem", player, button, new CallbackInfoReturnable<>("clickMenuButton", true, returned));
    }

    @Test
    void takingFromAnvilPaysCostTimesMultiplierToServerPlayersOnly() throws Exception {
        takeFromAnvil(steve, 5);
        // A cost of zero, and on the next line a Player that is not a ServerPlayer, each pay
        // nothing.
        takeFromAnvil(steve, 0);
        takeFromAnvil(new Player("Steve"), 5);
        config(JobsServerConfig.BLACKSMITH_XP_MULTIPLIER, 0.1);
        takeFromAnvil(steve, 3);
        config(JobsServerConfig.BLACKSMITH_ENABLED, false);
        takeFromAnvil(steve, 5);

        // 5 x 2.0 = 10; 3 x 0.1 is raised to 1.
        assertEquals(List.of(10, 1), amountsPaidSince(payloads, JobType.BLACKSMITH));
    }

    @Test
    void enchantingPaysTheCostCapturedAtHeadWhenTheClickSucceeded() throws Exception {
        EnchantmentMenuMixin table = new EnchantmentMenuMixin() { };
        int[] costs = {1, 2, 3};
        shadow(table, "costs", costs);

        clickEnchant(table, steve, 1, true);
        // The click returned false, so nothing is paid.
        clickEnchant(table, steve, 2, false);
        // Another button after a paid click: the earlier cost is not paid again.
        clickEnchant(table, steve, 4, true);
        // The mixin's field holds this same array, so the next capture sees the change; a level-0
        // cost then pays nothing.
        costs[0] = 0;
        clickEnchant(table, steve, 0, true);
        config(JobsServerConfig.ENCHANTER_XP_MULTIPLIER, 1.5);
        clickEnchant(table, steve, 2, true);
        config(JobsServerConfig.ENCHANTER_ENABLED, false);
        clickEnchant(table, steve, 2, true);

        // 2 levels x 5 x 1.0 = 10, then 3 levels x 5 x 1.5 = 22.
        assertEquals(List.of(10, 22), amountsPaidSince(payloads, JobType.ENCHANTER));
    }

    @Test
    void theMixinConfigListsBothMixinsWhichTargetTheMenusTheyShadow() throws Exception {
        try (InputStream toml = getClass().getResourceAsStream("/META-INF/neoforge.mods.toml");
             InputStream json = getClass().getResourceAsStream("/jobs.mixins.json")) {
            String mods = new String(toml.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(mods.contains("config=\"jobs.mixins.json\""));
            JsonObject config = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("com.cysanix.mixin", config.get("package").getAsString());
            // Compared as JSON text, so the two names must appear in exactly this order with no
            // others.
            assertEquals("[\"AnvilMenuMixin\",\"EnchantmentMenuMixin\"]", config.get("mixins").toString());
        }

        // The target is read from bytecode because @Mixin is kept among the class's invisible
        // annotations, which reflection cannot see.
        assertEquals(Type.getType(AnvilMenu.class), mixinTarget(AnvilMenuMixin.class));
        assertEquals(Type.getType(EnchantmentMenu.class), mixinTarget(EnchantmentMenuMixin.class));
        // These are the types shadow stores into the mixins above, so a renamed or retyped game
        // field fails here.
        assertEquals(DataSlot.class, AnvilMenu.class.getDeclaredField("cost").getType());
        assertEquals(int[].class, EnchantmentMenu.class.getDeclaredField("costs").getType());
    }

    private static Type mixinTarget(Class<?> mixin) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(mixin.getName()).accept(node, ClassReader.SKIP_CODE);
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                // ASM stores annotation elements as alternating names and values, so index 1 is
                // the first element's value, read here as the list of target types.
                return (Type) ((List<?>) annotation.values.get(1)).get(0);
            }
        }
        return null;
    }
}

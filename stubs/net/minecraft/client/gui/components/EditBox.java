// Stand-in for Minecraft's EditBox (no Minecraft here): a text field; a click inside focuses it,
// typed characters change its value and call its responder, and it draws its value or its hint.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Typed characters are appended at the end and any character is taken, unlike Minecraft's EditBox,
 * which inserts at the cursor, drops characters not allowed in chat and ignores input while not
 * editable.
 */
public class EditBox implements Renderable, GuiEventListener {
    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;
    private int maxLength = 32;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        return focused;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!focused || value.length() >= maxLength) {
            return false;
        }
        value += codePoint;
        if (responder != null) {
            responder.accept(value);
        }
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (value.isEmpty() && hint != null) {
            graphics.drawString(font, hint.getString(), x + 4, y + (height - 8) / 2, 0x707070);
        } else {
            graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
        }
    }
}

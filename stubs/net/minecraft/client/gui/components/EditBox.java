// Stand-in for Minecraft's EditBox (the host): a text box that takes focus when clicked, takes typed text
// up to its maximum length, and tells its responder of each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String m_94155_() {
        return value;
    }

    /** Typed text, taken only while the box has focus. */
    public void insertText(String text) {
        if (focused) m_94144_(value + text);
    }

    @Override
    protected void onClick() {
        focused = true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() && hint != null && !focused ? hint.getString() : value + (focused ? "_" : "");
        graphics.m_280056_(font, "|" + shown + "|", x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}

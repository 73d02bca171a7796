// Stand-in for Minecraft's GuiGraphics (the host): records the text drawn, with its position; nothing is
// rasterised, a renderer is not rebuilt.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    public void m_280137_(Font font, String text, int x, int y, int colour) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, colour, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        drawn.add("(" + x + "," + y + ") " + text);
        return x + font.m_92895_(text);
    }

    public PoseStack m_280168_() {
        return pose;
    }
}

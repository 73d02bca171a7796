// Stand-in for Minecraft's Font (the host): text widths, 6 pixels a character; § formatting codes take none.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }
}

/*
 * Declares the single key mapping that opens the mod's screen. It defaults to Y, applies only in
 * game, and uses translation keys for its name and category.
 */
package com.zero.wonderlandyoink.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static final String KEY_CATEGORY = "key.categories.wonderland_yoink";
    public static final String KEY_OPEN_GUI = "key.wonderland_yoink.open_gui";

    public static final KeyMapping OPEN_GUI_KEY = new KeyMapping(KEY_OPEN_GUI, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Y, KEY_CATEGORY);
}

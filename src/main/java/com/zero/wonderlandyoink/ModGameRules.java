package com.zero.wonderlandyoink;

import net.minecraft.world.level.GameRules;

public class ModGameRules {
    /**
     * The handler reads this rule by name on every dimension change.
     */
    public static final GameRules.Key<GameRules.BooleanValue> DO_DIMENSION_YOINK =
            GameRules.m_46189_("doDimensionYoink", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    public static void register() {
        // Вызов инициализирует класс, а вместе с ним и правило игры
    }
}

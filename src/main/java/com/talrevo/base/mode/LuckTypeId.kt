package com.talrevo.base.mode

/** Ad kinds; temperature is the tracker's ad type, numbered as LuckHelper.getType numbers them. */
enum class LuckTypeId(val temperature: Int) {
    SPLASH(1),
    REWARD(5),
    INSERT(4),
    NATIVE(3)
}

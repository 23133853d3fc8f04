/*
 * Tracker numbers per ad kind are splash 1, native 3, insert 4 and reward 5; ADPayUtils maps
 * ad_type onto these.
 */
package com.talrevo.base.mode

/** Ad kinds; typeId is the tracker's ad type, numbered as LuckHelper.getType numbers them. */
enum class LuckTypeId(val typeId: Int) {
    SPLASH(1),
    REWARD(5),
    INSERT(4),
    NATIVE(3)
}

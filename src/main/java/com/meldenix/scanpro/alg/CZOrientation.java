/*
 * Names four directions; getEntries returns a read-only Kotlin EnumEntries list built once from
 * values(), in declaration order.
 */
package com.meldenix.scanpro.alg;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 方向
 */
public enum CZOrientation {
    Top,
    Bottom,
    Left,
    Right;

    private static final EnumEntries<CZOrientation> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // 获取一个包含所有枚举值的只读列表
    public static EnumEntries<CZOrientation> getEntries() {
        return CZOrientation.$ENTRIES;
    }
}

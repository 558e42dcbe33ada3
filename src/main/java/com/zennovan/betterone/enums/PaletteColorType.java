/*
 * Six palette color kinds: vibrant and muted, each in plain, light and dark forms.
 */
package com.zennovan.betterone.enums;

public enum PaletteColorType {
    VIBRANT,
    LIGHT_VIBRANT,
    DARK_VIBRANT,
    MUTED,
    LIGHT_MUTED,
    DARK_MUTED
}

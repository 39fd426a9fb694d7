package com.camera.function.main.filter.helper;

/**
 * The filters. The first 95 (NONE .. ROSE_7) are the filter list in its order, so a constant's
 * ordinal is its position in the list and NONE (0) is "no filter"; VIGNETTE_FILTER is the menu's
 * vignette effect, not a list entry.
 */
public enum FilterType {
    NONE, WARM_1, WARM_2, WARM_3, WARM_4, WARM_5, WARM_6, WARM_7,
    WARM_8, COOL_1, COOL_2, COOL_3, COOL_4, COOL_5, COOL_6, COOL_7,
    COOL_8, VIVID_1, VIVID_2, VIVID_3, VIVID_4, VIVID_5, VIVID_6, VIVID_7,
    VIVID_8, FADE_1, FADE_2, FADE_3, FADE_4, FADE_5, FADE_6, FADE_7,
    FADE_8, MONO_1, MONO_2, MONO_3, MONO_4, MONO_5, MONO_6, MONO_7,
    MONO_8, SEPIA_1, SEPIA_2, SEPIA_3, SEPIA_4, SEPIA_5, SEPIA_6, SEPIA_7,
    SEPIA_8, FILM_1, FILM_2, FILM_3, FILM_4, FILM_5, FILM_6, FILM_7,
    FILM_8, RETRO_1, RETRO_2, RETRO_3, RETRO_4, RETRO_5, RETRO_6, RETRO_7,
    RETRO_8, DUSK_1, DUSK_2, DUSK_3, DUSK_4, DUSK_5, DUSK_6, DUSK_7,
    DUSK_8, DAWN_1, DAWN_2, DAWN_3, DAWN_4, DAWN_5, DAWN_6, DAWN_7,
    DAWN_8, MINT_1, MINT_2, MINT_3, MINT_4, MINT_5, MINT_6, MINT_7,
    ROSE_1, ROSE_2, ROSE_3, ROSE_4, ROSE_5, ROSE_6, ROSE_7,
    VIGNETTE_FILTER
}

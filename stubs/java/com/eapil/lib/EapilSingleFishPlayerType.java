/*
 * Stand-in for the fisheye renderer library's player-type enum (com.eapil.lib), which cannot be
 * had here: the display modes the app switches between.
 */
package com.eapil.lib;

public enum EapilSingleFishPlayerType {
    SINGLEFISH_BALL_MODE,
    SINGLEFISH_ONE_TO_ONE_MODE,
    SINGLEFISH_FOUR_TO_ONE_MODE,
    SINGLEFISH_BOWL_MODE,
    SINGLEFISH_FOURSCREEN_MODE,
    SINGLEFISH_FOURSCREEN_H_MODE,
    SINGLEFISH_MIX_THREESCREEN_MODE,
    SINGLEFISH_MIX_SIXSCREEN_MODE
}

/*
 * Stand-in for SpriteFactory of the SpinKit library (com.github.ybq:Android-SpinKit). Every style
 * is drawn by the one animation this stand-in has, a row of bouncing dots.
 */
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.DotsSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {

    public static Sprite create(Style style) {
        return new DotsSprite();
    }
}

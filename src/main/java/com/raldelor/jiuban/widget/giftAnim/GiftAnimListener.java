/*
 * Callbacks a gift animation view sends its delegate, tagged with its E_ANIM_TYPE.
 */
package com.raldelor.jiuban.widget.giftAnim;

public interface GiftAnimListener {
    void onAnimationStart(E_ANIM_TYPE type);

    void onAnimationStop(E_ANIM_TYPE type);
}

/*
 * Gift animation kind codes 0 to 6; value() gives a constant's code and valueOf maps a code back,
 * giving NONE for any code outside 1 to 6.
 */
package com.raldelor.jiuban.widget.giftAnim;

public enum E_ANIM_TYPE {

    NONE(0),
    A10(1),
    A188(2),
    A520(3),
    A1314(4),
    ASVG(5),
    BROADCAST(6);


    private int value;

    E_ANIM_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * An instance method, so it is called on some constant: NONE.valueOf(4) returns A1314, while 0
     * or an unknown code hits default and keeps NONE.
     */
    public E_ANIM_TYPE valueOf(int value) {
        E_ANIM_TYPE ret = NONE;
        switch (value) {
            case 1: {
                ret = A10;
                break;
            }
            case 2: {
                ret = A188;
                break;
            }
            case 3: {
                ret = A520;
                break;
            }
            case 4: {
                ret = A1314;
                break;
            }
            case 5: {
                ret = ASVG;
                break;
            }

            case 6: {
                ret = BROADCAST;
                break;
            }
            default: {
                break;
            }
        }
        return ret;
    }
}

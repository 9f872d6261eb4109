/*
 * Holds one entry of a room's gift bar: a name, an icon, a count and a unit price.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 房间里礼物栏
 *
 */
public class Gifts {
    private String giftName;
    private String giftIcon;
    private int giftNum;
    private int giftPrice;

    /**
     * The accessors are named setName and getName, while the field they use is giftName.
     */
    public void setName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Count and price are separate ints and no total is computed here; a caller multiplies them
     * itself, so 3 gifts at 10 gives 30.
     */
    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

}

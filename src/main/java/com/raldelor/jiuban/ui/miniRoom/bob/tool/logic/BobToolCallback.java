/*
 * Observer interfaces for the name editor. The list methods receive the color, font and skin lists
 * that BobToolLogic loads and publishes through NotificationCenter. The click methods carry the
 * tapped view together with its item.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool.logic;

import android.view.View;

public interface BobToolCallback {

    interface EditName {

        void onNameChanged();
    }

    interface EditNameColor {

        void onNameColorList(BobToolInfo.NameColorList colorList);

        void onClickNameColor(View view, BobToolInfo.NameColor color);
    }

    interface EditNameFont {

        void onNameFontList(BobToolInfo.NameFontList fontList);

        void onClickNameFont(View view, BobToolInfo.NameFont font);
    }

    interface EditNameSkin {

        void onNameSkinList(BobToolInfo.SkinList skinList);

        void onClickNameSkin(View view, BobToolInfo.Skin skin);
    }

}

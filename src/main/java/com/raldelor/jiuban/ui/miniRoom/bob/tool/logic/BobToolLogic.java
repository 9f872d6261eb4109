/*
 * Holds the name decoration options (colors, fonts and skins) and the user's current pick of each,
 * and builds a decorated display name from them. Each init method reads a JSON asset, parses it,
 * re-marks the entry that matches the current pick and publishes the list to NotificationCenter
 * observers of BobToolCallback. The setters toggle a pick and rewrite the checked flags across the
 * loaded list, so the matching init method must have run first. generateName combines the three
 * picks with the plain name and cuts the result to a length limit.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool.logic;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BobToolLogic extends BaseLogic {
    private static final String TAG = "BobToolLogic";

    /**
     * Filled by the init methods and null until then; the setters iterate these lists.
     */
    private BobToolInfo.NameColorList nameColorList;
    private BobToolInfo.NameFontList nameFontList;
    private BobToolInfo.SkinList nameSkinList;

    /**
     * The current picks; null means nothing is chosen in that category, and generateName then
     * skips that step.
     */
    private BobToolInfo.Skin curNameSkin;
    private BobToolInfo.NameColor curNameColor;
    private BobToolInfo.NameFont curNameFont;

    /**
     * 获取json数据
     */
    private String getJsonData(String fileName) {

        // Stays empty if opening or reading the asset fails, because it is assigned only after the
        // whole file has been read.
        String result = "";
        AssetManager am = getContext().getAssets();
        InputStream inputStream = null;
        try {
            //用获得的输入流创建一个inputStream流对象
            inputStream = am.open(fileName);
            // Decodes the asset bytes with the platform default charset.
            InputStreamReader reader = new InputStreamReader(inputStream);
            int length = 0;

            char[] buffer = new char[2048];

            //定义了一个StringBuilder对象，用来存放json格式的String
            StringBuilder stringBuilder = new StringBuilder();

            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 2048
            // chars is appended by its actual length, so a short last read adds no stale chars.
            while ((length = reader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, length);
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    // Closed in finally, so the asset stream is released on both success and
                    // failure.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }



    /**
     * 初始木偶内名称颜色数据
     */
    public void initNameColorData() {
        try {
            String json = getJsonData("nameColor.json");
            nameColorList = JsonUtils.JsonToObject(json, BobToolInfo.NameColorList.class);
            // After a reload, the entry whose id matches the kept pick is checked again, so the
            // list shows the earlier choice.
            if (curNameColor != null) {
                for (BobToolInfo.NameColor color : nameColorList.getList()) {
                    if (color.getId() == curNameColor.getId()) {
                        color.setChecked(1);
                    }
                }
            }

            // A read or parse failure jumps to the catch below, so observers are not notified in
            // that case.
            NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditNameColor.class)
                    .onNameColorList(nameColorList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始木偶内名称字体
     */
    public void initNameFontData() {
        try {
            String json = getJsonData("nameFont.json");
            nameFontList = JsonUtils.JsonToObject(json, BobToolInfo.NameFontList.class);

            if (curNameFont != null) {
                for (BobToolInfo.NameFont font : nameFontList.getList()) {
                    if (font.getId() == curNameFont.getId()) {
                        font.setChecked(1);
                    }
                }
            }
            NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditNameFont.class)
                    .onNameFontList(nameFontList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始木偶内名称皮肤
     */
    public void initNameSkinData() {
        try {
            String json = getJsonData("nameSkin.json");
            nameSkinList = JsonUtils.JsonToObject(json, BobToolInfo.SkinList.class);
            if (curNameSkin != null) {
                for (BobToolInfo.Skin skin : nameSkinList.getList()) {
                    // Skins are matched with equals on the objects, while colors and fonts compare
                    // ids.
                    if (curNameSkin.equals(skin)) {
                        skin.setChecked(1);
                    }
                }
            }
            NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditNameSkin.class)
                    .onNameSkinList(nameSkinList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BobToolInfo.NameColorList getNameColorList() {
        return nameColorList;
    }

    public BobToolInfo.SkinList getNameSkinList() {
        return nameSkinList;
    }

    public BobToolInfo.NameFontList getNameFontList() {
        return nameFontList;
    }

    @Override
    public void init() {}

    public BobToolInfo.NameColor getCurNameColor() {
        return curNameColor;
    }

    /**
     * Passing the entry that is already current clears the pick and unchecks every entry. Any
     * other entry becomes current, and only entries with its id stay checked. Returns the pick
     * held before the call, which may be null. The argument must be non-null and the color list
     * must be loaded. Example: with current id 3, passing id 3 leaves null and all unchecked;
     * passing id 5 checks id 5 and returns the id-3 color.
     */
    public BobToolInfo.NameColor setCurNameColor(BobToolInfo.NameColor curNameColor) {
        BobToolInfo.NameColor oldColor = getCurNameColor();
        if (this.curNameColor != null && this.curNameColor.getId() == curNameColor.getId()) {
            this.curNameColor = null;
            for (BobToolInfo.NameColor color : nameColorList.getList()) {
                color.setChecked(0);
            }
            return oldColor;
        }

        this.curNameColor = curNameColor;
        for (BobToolInfo.NameColor color : nameColorList.getList()) {
            if (curNameColor.getId() == color.getId()) {
                color.setChecked(1);
            } else {
                color.setChecked(0);
            }
        }
        return oldColor;
    }

    public BobToolInfo.NameFont getCurNameFont() {
        return curNameFont;
    }

    /**
     * Same toggle rule as setCurNameColor, applied to fonts and nameFontList.
     */
    public BobToolInfo.NameFont setCurNameFont(BobToolInfo.NameFont curNameFont) {
        BobToolInfo.NameFont oldFont = getCurNameFont();

        if (this.curNameFont != null && this.curNameFont.getId() == curNameFont.getId()) {
            this.curNameFont = null;
            for (BobToolInfo.NameFont font : nameFontList.getList()) {
                font.setChecked(0);
            }
            return oldFont;
        }

        this.curNameFont = curNameFont;
        for (BobToolInfo.NameFont font : nameFontList.getList()) {
            if (curNameFont.getId() == font.getId()) {
                font.setChecked(1);
            } else {
                font.setChecked(0);
            }
        }
        return oldFont;
    }

    public BobToolInfo.Skin getCurNameSkin() {
        return curNameSkin;
    }

    /**
     * Same toggle rule as setCurNameColor, applied to skins by id and nameSkinList.
     */
    public BobToolInfo.Skin setCurNameSkin(BobToolInfo.Skin curNameSkin) {
        BobToolInfo.Skin oldSkin = getCurNameSkin();

        if (this.curNameSkin != null && this.curNameSkin.getId() == curNameSkin.getId()) {
            this.curNameSkin = null;
            for (BobToolInfo.Skin skin : nameSkinList.getList()) {
                skin.setChecked(0);
            }
            return oldSkin;
        }

        this.curNameSkin = curNameSkin;
        for (BobToolInfo.Skin skin : nameSkinList.getList()) {
            if (curNameSkin.getId() == skin.getId()) {
                skin.setChecked(1);
            } else {
                skin.setChecked(0);
            }
        }
        return oldSkin;
    }

    /**
     * Steps run in this order: the font wraps each char, the skin name is prefixed with "・", then
     * a color tag is prefixed, but only in a room. Example: name "Tom", skin "K", color "c", no
     * font, in a room gives "[c]K・Tom" (8 chars, under 14). If the name is empty, the skin name
     * alone replaces the result and drops any font decoration. Outside a room with a color chosen,
     * no tag is added and the limit drops to 5, so "K・Tom" stays at 5 chars.
     */
    public String generateName(String name, boolean isInRoom) {
        String newName = name;

        // 拼接前后缀
        if (curNameFont != null) {
            newName = generateFontString(curNameFont, name);
        }

        // 拼接皮肤
        if (curNameSkin != null) {
            if (TextUtils.isEmpty(name)) {
                newName = curNameSkin.getName();
            } else {
                newName = String.format("%s・%s", curNameSkin.getName(), newName);
            }
        }

        int maxSize = 14;

        // 拼接颜色
        if (curNameColor != null) {
            if (isInRoom) {
                newName = String.format("[%s]%s", curNameColor.getColor(), newName);
            } else { // 非房间内不拼接颜色, 长度限制为5
                maxSize = 5;
            }
        }

        // The limit counts chars, including the color tag in a room, so a long tag leaves less
        // room for the name.
        if (newName.length() > maxSize) {
            newName = TextUtils.substring(newName, 0, maxSize);
        }

        return newName;
    }

    /**
     * The result is start, then prefix + char + suffix for each char of name, then end, with each
     * marker decoded by U2S. Example: name "ab" with prefix "<", suffix ">" and empty start and
     * end gives "<a><b>". name must not be null, since toCharArray is called on it. The split is
     * per UTF-16 char, so a surrogate pair gets markers between its halves.
     */
    public String generateFontString(BobToolInfo.NameFont font, String name) {
        String prefix, suffix, end;

        String result = U2S(font.getStart());
        end = U2S(font.getEnd());
        prefix = U2S(font.getPre());
        suffix = U2S(font.getSuf());
        char[] nameData = name.toCharArray();

        for (int i = 0; i < nameData.length; i++) {
            result += prefix;
            result += name.substring(i, i + 1);
            result += suffix;
        }

        result += end;
        return result;
    }



    private String U2S(String unicodeStr) {
        if (TextUtils.isEmpty(unicodeStr)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        String[] hexArr = unicodeStr.split("\\\\u");

        for (int i = 1; i < hexArr.length; i++) {
            int charInt = Integer.parseInt(hexArr[i], 16);
            stringBuffer.append((char) charInt);
        }
        return stringBuffer.toString();
    }

}

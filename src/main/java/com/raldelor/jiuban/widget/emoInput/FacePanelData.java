/*
 * Singleton list of face pages, one FaceItem array per panel tab. Page 0, the emoji page, is built
 * on first access from the ExpressionParser tags. FacePanelView uses a tab's index directly as the
 * page index.
 */
package com.raldelor.jiuban.widget.emoInput;

import com.raldelor.jiuban.widget.gif.ExpressionParser;

import java.util.ArrayList;
import java.util.List;

public class FacePanelData extends ArrayList<FaceItem[]> {
    private static FacePanelData facePanelData;

    public static FacePanelData getInstance() {
        if (facePanelData == null) {
            facePanelData = new FacePanelData();
        }

        return facePanelData;
    }

    private FacePanelData() {
        initDefault();
    }

    private static final long serialVersionUID = 1L;


    private void initDefault() {
        //表情
        FaceItem[] emojiArr;
        List<String> tags = ExpressionParser.getInstance().getTags();
        // Null tags still add an empty page, so get(0) always exists.
        int count = tags == null ? 0 : tags.size();
        emojiArr = new FaceItem[count];
        for (int j = 0; j < count; j++) {
            emojiArr[j] = new FaceItem();
            emojiArr[j].faceType = FaceItem.FACE_TYPE.TYPE_EMOJI;
            String tag = tags.get(j);
            emojiArr[j].resId = ExpressionParser.getInstance().tagToResId(tag);
            emojiArr[j].text = tag;
        }
        add(emojiArr);

    }


    /**
     * Trims the list to its first two pages; with two pages or fewer nothing is removed.
     */
    public void removeDyanFaceListData(){
        while(size() > 2){
            remove(size() - 1);
        }
    }

}

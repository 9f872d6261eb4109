/*
 * A view with a tag grid of one family type's subtypes, allowing at most two picks. setDatas
 * builds the adapter from the subtypes and can mark a preselection by id. The select listener
 * turns the grid's selected positions back into subtype entities and reports them with this view,
 * so the receiver knows which type group they belong to. setSelectedList re-marks or clears the
 * selection later.
 */
package com.raldelor.jiuban.widget.family.typemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.widget.flowlayout.FlowLayout;
import com.raldelor.jiuban.widget.flowlayout.TagAdapter;
import com.raldelor.jiuban.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FamilyBottomTypeMenuItemView extends LinearLayout {
    private static final String TAG = "FamilyBottomTypeMenuItemView";

    public interface OnItemSelectedListener {
        void onSelected(FamilyBottomTypeMenuItemView view, List<Family.TypeEnity> sublist);
    }
    /**
     * A new adapter is built on every setDatas call. setSelectedList and the select callback need
     * setDatas to have run first.
     */
    private FamilyBottomTypeMenuItemView.FamilyTypeAdapter adapter;
    private TagFlowLayout tagFlowLayout;
    private LayoutInflater inflater;
    /**
     * The parent type this grid's subtypes belong to, set by the panel and read back in the select
     * callback.
     */
    private Family.TypeEnity type;

    public FamilyBottomTypeMenuItemView(Context context) {
        super(context);
        init(context);
    }

    public FamilyBottomTypeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilyBottomTypeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FamilyBottomTypeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflater = LayoutInflater.from(context);
        inflate(context, R.layout.view_family_select_type, this);
        tagFlowLayout = (TagFlowLayout)findViewById(R.id.tfl_tagview);
        // Limits the grid to two selected subtypes at a time.
        tagFlowLayout.setMaxSelectCount(2);
    }

    public Family.TypeEnity getType() {
        return type;
    }

    public void setType(Family.TypeEnity type) {
        this.type = type;
    }

    public void setDatas(List<Family.TypeEnity> datas,List<Family.TypeEnity> selectList){
        adapter = new FamilyTypeAdapter(datas);
        if(selectList!=null)
            adapter.setDefaultSelctItem(selectList);
        tagFlowLayout.setAdapter(adapter);
    }

    public void setOnItemSelectListener(final OnItemSelectedListener listener) {
        // A null listener leaves any earlier select listener in place.
        if (listener != null) {
            tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    ArrayList<Family.TypeEnity> list = new ArrayList<>();
                    Iterator<Integer> iterator = selectPosSet.iterator();
                    // Positions index the current adapter's data. The list follows the set's
                    // iteration order, not the order the tags were picked.
                    while (iterator.hasNext()) {
                        list.add(adapter.getItem(iterator.next()));
                    }
                    listener.onSelected(FamilyBottomTypeMenuItemView.this, list);
                }
            });
        }
    }

    /**
     * Passing an empty list clears the selection. The panel uses this to clear the other type
     * pages.
     */
    public void setSelectedList(List<Family.TypeEnity> sublist) {
        adapter.setDefaultSelctItem(sublist);
        adapter.notifyDataChanged();
    }

    private class FamilyTypeAdapter extends TagAdapter<Family.TypeEnity> {

        public FamilyTypeAdapter(List<Family.TypeEnity> datas) {
            super(datas);
        }

        public FamilyTypeAdapter(Family.TypeEnity[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Family.TypeEnity typeEnity) {
            // Inflated against tagFlowLayout without attaching, so the tag gets layout params from
            // the grid while the grid adds it itself.
            TextView tv = (TextView) inflater.inflate(R.layout.view_room_tag_textview, tagFlowLayout, false);
            Family.TypeEnity type = getItem(position);
            tv.setText(type.getName());
            return tv;
        }

        /**
         * Matches by id, not by object. Ids missing from the tags are skipped. For tag ids [3,5,8]
         * and a sublist with ids [5,9], only position 1 is selected.
         */
        public void setDefaultSelctItem(List<Family.TypeEnity> sublist) {
            Set<Integer> selectedSet = new HashSet<>();
            for (Family.TypeEnity data: sublist) {
                for (int index = 0; index < mTagDatas.size(); ++index) {
                    Family.TypeEnity td = mTagDatas.get(index);
                    if (td.getId() == data.getId()) {
                        selectedSet.add(index);
                        break;
                    }
                }
            }
            setSelectedList(selectedSet);
        }
    }

}

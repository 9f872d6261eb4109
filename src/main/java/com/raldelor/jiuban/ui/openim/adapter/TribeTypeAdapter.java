/*
 * Supplies tag views for a flow layout of tribe types, each a text view showing the type name, and
 * can preselect the tag that matches a given type.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.widget.flowlayout.FlowLayout;
import com.raldelor.jiuban.widget.flowlayout.TagAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TribeTypeAdapter extends TagAdapter<Family.TribeTypeEntity> {

    public TribeTypeAdapter(List<Family.TribeTypeEntity> datas) {
        super(datas);
    }

    public TribeTypeAdapter(Family.TribeTypeEntity[] datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, Family.TribeTypeEntity entity) {
        // Inflated with attachToRoot false, so the parent supplies the layout parameters but the
        // view is returned unattached for the caller to add.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_room_tag_textview,
                parent, false);
        tv.setText(getItem(position).getName());
        return tv;
    }

    /**
     * Selects the first entry whose type equals the entity's type; a null entity leaves the
     * selection untouched, while no match passes an empty set.
     */
    public void setDefaultSelctItem(Family.TribeTypeEntity entity) {
        if (entity == null) {
            return;
        }
        Set<Integer> defaultItem = new HashSet<>();
        for (int i = 0; i < mTagDatas.size(); i++) {
            if (mTagDatas.get(i).getType() == entity.getType()) {
                defaultItem.add(i);
                break;
            }
        }
        setSelectedList(defaultItem);
    }
}

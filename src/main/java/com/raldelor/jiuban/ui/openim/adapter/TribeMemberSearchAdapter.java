/*
 * Adds member search to TribeMemberAdapter. addAll and setItems store members in the hidden list
 * hide_datas instead of the displayed list. Filtering scans hide_datas and publishes matches
 * through the parent's setItems, so nothing is displayed until a non-empty query matches. A query
 * made only of digits also matches user ids, and an empty or unmatched query clears the displayed
 * list.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用于搜索群成员
 */
public class TribeMemberSearchAdapter extends TribeMemberAdapter implements Filterable {
    private TribeMemberFilter tribeMemberFilter;
    /**
     * Full list searched by the filter; setItems replaces the reference, and addAll appends to it.
     */
    protected List<YWTribeMember> hide_datas;

    public TribeMemberSearchAdapter() {
        tribeMemberFilter = new TribeMemberFilter();
        hide_datas = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return tribeMemberFilter;
    }

    @Override
    public void addAll(Collection<YWTribeMember> members) {
        hide_datas.addAll(members);
    }

    @Override
    public void setItems(List<YWTribeMember> items) {
        hide_datas = items;
    }

    class TribeMemberFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty query returns count 0, so publishResults clears the displayed list.
            if (TextUtils.isEmpty(constraint)) return results;
            List<YWTribeMember> result = new ArrayList<>();
            // Example: "123" matches a user id "51234" or a name containing "123", while "ab" is
            // matched against names only. Both checks are case-sensitive contains.
            boolean isNumber = TextUtils.isDigitsOnly(constraint);
            String query = constraint.toString();
            // performFiltering runs on the Filter's background thread, whereas publishResults runs
            // on the UI thread.
            for (YWTribeMember member : hide_datas) {
                if (!isNumber) {
                    if (member.getTribeMemberShowName(false).contains(query)) {
                        result.add(member);
                    }
                } else {
                    if (member.getUserId().contains(query) || member.getTribeMemberShowName(false).contains(query)) {
                        result.add(member);
                    }
                }
            }
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                // Goes through super because this class's own setItems only stores into hide_datas
                // and would not change what is displayed.
                TribeMemberSearchAdapter.super.setItems((List<YWTribeMember>) results.values);
            } else {
                // No match, or an empty query, empties the displayed list and refreshes the view.
                clear();
                notifyDataSetChanged();
            }
        }
    }
}

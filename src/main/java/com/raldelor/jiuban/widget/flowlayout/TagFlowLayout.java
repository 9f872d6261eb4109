package com.raldelor.jiuban.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FlowLayout of tags from a TagAdapter. Tapping a tag toggles its selection (up to
 * setMaxSelectCount; with a limit of 1 a tap moves the selection, -1 means no limit) and reports
 * the selected positions to the OnSelectListener. Each tag view is wrapped in a checkable frame
 * and mirrors its state (state_checked / state_selected) so selectors in the tag layout work.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selectedPositions.size() > count) {
            for (Integer pos : selectedPositions) {
                View child = getChildAt(pos);
                if (child instanceof TagView) {
                    ((TagView) child).setChecked(false);
                }
            }
            selectedPositions.clear();
        }
        selectedMax = count;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        selectedPositions.clear();
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedPositions);
    }

    @Override
    public void onChanged() {
        selectedPositions.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        int count = tagAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView frame = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams childLp = tagView.getLayoutParams();
            if (childLp instanceof MarginLayoutParams) {
                // The tag's margins belong to the frame in this layout.
                MarginLayoutParams src = (MarginLayoutParams) childLp;
                MarginLayoutParams frameLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                frameLp.setMargins(src.leftMargin, src.topMargin, src.rightMargin, src.bottomMargin);
                frame.setLayoutParams(frameLp);
            } else {
                frame.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            frame.addView(tagView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            addView(frame);

            if (preChecked.contains(i) || tagAdapter.setSelected(i, tagAdapter.getItem(i))) {
                setChildChecked(i, frame);
            }
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(frame, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(frame, position, TagFlowLayout.this);
                    }
                }
            });
        }
        selectedPositions.addAll(preChecked);
    }

    private void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        selectedPositions.add(position);
    }

    private void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        selectedPositions.remove(position);
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (selectedMax == 1 && selectedPositions.size() == 1) {
                Integer pre = selectedPositions.iterator().next();
                View preView = getChildAt(pre);
                if (preView instanceof TagView) {
                    setChildUnChecked(pre, (TagView) preView);
                } else {
                    selectedPositions.remove(pre);
                }
                setChildChecked(position, child);
            } else {
                if (selectedMax > 0 && selectedPositions.size() >= selectedMax) {
                    return;
                }
                if (selectedMax == 0) {
                    return;
                }
                setChildChecked(position, child);
            }
        } else {
            setChildUnChecked(position, child);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }

    /**
     * Checkable frame around one tag.
     */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}

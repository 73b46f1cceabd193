/* Stand-in for FlowLayout (com.zhy): not served by any registry; only the members this app calls. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of the adapter's views, each held in a TagView. Clicking a tag toggles its checked
 * state; with a maximum of 1 a click moves the selection, with a larger maximum clicks past
 * it are ignored (-1: no limit). The layout sets the maximum with max_select.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    /**
     * The selection is not saved with the instance state, so it is lost when the view is
     * recreated, unlike the library TagFlowLayout, which restores it.
     */
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelectCount = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        if (selected.size() > count) {
            for (int position : selected) ((TagView) getChildAt(position)).setChecked(false);
            selected.clear();
        }
        maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    private void changeAdapter() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = tagView(adapter, i);
            final TagView tagView = new TagView(getContext());
            view.setDuplicateParentStateEnabled(true);
            if (view.getLayoutParams() != null) {
                tagView.setLayoutParams(view.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagView.addView(view);
            addView(tagView);
            if (adapter.getPreCheckedList().contains(i)) {
                tagView.setChecked(true);
                selected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    // The holding TagView is passed as the clicked view, where the library passes
                    // the adapter's own view from getTagView.
                    if (onTagClickListener != null) onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            });
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void doSelect(TagView tagView, int position) {
        if (!tagView.isChecked()) {
            if (maxSelectCount == 1 && selected.size() == 1) {
                int previous = selected.iterator().next();
                ((TagView) getChildAt(previous)).setChecked(false);
                selected.clear();
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                return;
            }
            // Only the TagView state changes; the library also calls the adapter's onSelected and
            // unSelected hooks, which this stub's TagAdapter lacks.
            tagView.setChecked(true);
            selected.add(position);
        } else {
            tagView.setChecked(false);
            selected.remove(position);
        }
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
    }
}

/*
 * Shows at most four category tags in a row. A tag with a photo URL gets its image loaded through
 * Glide, and the view is resized to keep the image's aspect ratio at the layout's height; a tag
 * without a photo shows its title text instead. Each pending Glide target is stored on its
 * ImageView, so the next bind of that row can cancel it. A row is drawn as selected only when its
 * tag is the very object set by setSelectedTag and that tag has no link. Row taps go to an
 * OnItemClickListener.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.model.HomeCategoryTag;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

public class MyThreeMenuAdapter extends BaseRvAdapter<HomeCategoryTag> {

    private Context mContext;
    private static final String TAG = "jyw";
    private List<String> allSelector = new ArrayList<>();
    private HomeCategoryTag selectedTag = null;
    public OnItemClickListener onItemClickListener;




    public MyThreeMenuAdapter(Context context) {
        super(context);
        this.mContext = context;
        allSelector.clear();
    }


    /**
     * Selection is compared by object identity in onBindViewHolder, and setting it does not redraw
     * rows; the caller must notify the adapter.
     */
    public HomeCategoryTag getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(HomeCategoryTag selectedTag) {
        this.selectedTag = selectedTag;
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.threemenu_item_view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: 三级菜单适配器绑定数据...");
        // data is the list held by BaseRvAdapter; getItemCount caps positions at four, so only the
        // first four entries are ever bound.
        final HomeCategoryTag tag = data.get(position);

        TextView textView = holder.getView(R.id.tv_tag);
        final ImageView imageView = holder.getView(R.id.iv_tag);
        // Cancels the load this row started for the tag it showed before, so a late result cannot
        // put that tag's image and width on this row.
        Glide.with(context).clear((SimpleTarget) imageView.getTag(R.id.iv_tag));
        // A null or empty photo shows the title text and hides the image view.
        if (TextUtils.isEmpty(tag.photo)) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(tag.title);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            SimpleTarget simpleTarget =new SimpleTarget<Bitmap>(){

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable temp = new BitmapDrawable(context.getResources(), resource);
                    // Width is scaled from the fixed layout height: a 300x100 bitmap gives scale
                    // 3, so a height of 40 px yields a width of 120 px. This relies on the layout
                    // giving the view a concrete pixel height.
                    float scale = 1f * temp.getIntrinsicWidth() / temp.getIntrinsicHeight();
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = (int) (layoutParams.height * scale);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageDrawable(temp);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // The bitmap goes back to Glide, so the row must stop showing it.
                    imageView.setImageDrawable(null);
                }
            };
            // Stored under the iv_tag key so the clear call at the start of the next bind of this
            // row can find and cancel this load.
            imageView.setTag(R.id.iv_tag, simpleTarget);

            Glide.with(context)
                    .asBitmap()
                    .load(tag.photo)
                    .into(simpleTarget);

        }


        // Identity comparison, so an equal but different tag object is not selected; tags with a
        // non-empty link are never shown as selected.
        boolean flag = selectedTag != null && selectedTag == tag && TextUtils.isEmpty(selectedTag.link);
        holder.itemView.setSelected(flag);

        // The lambda captures this bind's tag, so a recycled row reports the tag it shows now.
        holder.itemView.setOnClickListener(v -> {

            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at four; with six tags only the first four appear.
        if (data == null) {
            return 0;
        } else if (data.size() > 4) {
            return 4;
        } else {
            return data.size();
        }
    }

    /**
     * A null or empty list is ignored and the current rows stay; otherwise the old data is cleared
     * before the new list is appended, so entries are not duplicated.
     */
    public void setData(List<HomeCategoryTag> list) {
        if (list != null && list.size() > 0) {
            this.data.clear();
            this.addData(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClicked(HomeCategoryTag tag);
    }

}

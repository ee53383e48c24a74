/*
 * Shows NoDataModel entries in a RecyclerView, each row with a title, a detail line and an icon
 * drawable loaded from the model's resource id. Row backgrounds use the theme's
 * selectableItemBackground, which is resolved once in the constructor. Each row's first appearance
 * plays a RubberBand animation. Taps on the top layout go to NoDataRecyclerViewCallbacks with both
 * the row view and its bound model.
 */
package com.norrevex.qrbarcodescanner.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.callbacks.NoDataRecyclerViewCallbacks;
import com.norrevex.qrbarcodescanner.datamodels.NoDataModel;

import java.util.List;

public class NoDataRecyclerViewAdapter extends RecyclerView.Adapter<NoDataRecyclerViewAdapter.ViewHolder> {

    private int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    private List<NoDataModel> mValues;
    private NoDataRecyclerViewCallbacks mCallbacks;
    private Context mContext;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public NoDataRecyclerViewAdapter(Context context, NoDataRecyclerViewCallbacks callbacks, List<NoDataModel> models) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mCallbacks = callbacks;
        mBackground = mTypedValue.resourceId;
        mContext = context;
        mValues = models;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            YoYo.with(Techniques.RubberBand)
                    .duration(500)
                    .playOn(viewToAnimate);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public NoDataModel getValueAt(int position) {
        return mValues.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mBoundNoDataModel = mValues.get(position);
        String title = holder.mBoundNoDataModel.getTitle();
        String detail = holder.mBoundNoDataModel.getDetail();
        int iconId = holder.mBoundNoDataModel.getIconId();
        // iconId must name a drawable resource, since getResources().getDrawable fails for an id
        // that is not one. The drawable is loaded again on every bind.
        Drawable drawable = mContext.getResources().getDrawable(iconId);
        holder.mTextViewTitle.setText(title);
        holder.mTextViewDetail.setText(detail);
        holder.mImageViewIcon.setImageDrawable(drawable);
        // The bottom view is hidden on every bind, so no row shows it, recycled or not.
        holder.mViewBottom.setVisibility(View.GONE);
        // The listener is replaced on each bind and reads the holder's fields when tapped, so it
        // passes the row's current view and model.
        holder.mLinearLayoutTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallbacks.onHandleNoDataItemAction(holder.mView, holder.mBoundNoDataModel);
            }
        });
        setAnimation(holder.mView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_no_data, parent, false);
        // The resolved background is applied once per created view, and recycled rows keep it.
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout mLinearLayoutTop;
        public final TextView mTextViewTitle;
        public final TextView mTextViewDetail;
        public final ImageView mImageViewIcon;
        public final View mViewBottom;
        public NoDataModel mBoundNoDataModel;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mLinearLayoutTop = (LinearLayout) view.findViewById(R.id.linearLayoutNoConnectionItem);
            mTextViewTitle = (TextView) view.findViewById(R.id.textViewNoConnectionItemTitle);
            mTextViewDetail = (TextView) view.findViewById(R.id.textViewNoConnectionItemDetail);
            mImageViewIcon = (ImageView) view.findViewById(R.id.imageViewNoConnectionItemIcon);
            mViewBottom = view.findViewById(R.id.viewBottom);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + mTextViewTitle.getText();
        }
    }
}

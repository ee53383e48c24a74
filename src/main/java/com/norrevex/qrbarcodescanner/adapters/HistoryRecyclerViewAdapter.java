/*
 * Shows history entries in a RecyclerView, one row per HistoryModel with its title and URL. Each
 * new row view gets the theme's selectableItemBackground, which is resolved once in the
 * constructor. A row plays a RubberBand animation the first time its position is reached. Taps on
 * a row's click area go to HistoryRecyclerViewCallbacks with the model bound to that row.
 */
package com.norrevex.qrbarcodescanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.callbacks.HistoryRecyclerViewCallbacks;
import com.norrevex.qrbarcodescanner.datamodels.HistoryModel;

import java.util.List;

public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<HistoryRecyclerViewAdapter.ViewHolder> {

    private int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    private List<HistoryModel> mValues;
    private HistoryRecyclerViewCallbacks mCallbacks;
    private Context mContext;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public HistoryRecyclerViewAdapter(Context context, HistoryRecyclerViewCallbacks callbacks, List<HistoryModel> models) {
        // Resolves the attribute once; resourceId then holds the drawable used for every row in
        // onCreateViewHolder.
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

    public HistoryModel getValueAt(int position) {
        return mValues.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mBoundHistoryModel = mValues.get(position);
        String title = holder.mBoundHistoryModel.getTitle();
        String detail = holder.mBoundHistoryModel.getUrl();
        holder.mTextViewTitle.setText(title);
        holder.mTextViewDetail.setText(detail);
        // The listener is set again on every bind and reads mBoundHistoryModel when tapped, so a
        // recycled holder reports its current item rather than an earlier one.
        holder.mViewClickItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallbacks.onHandleHistoryItemAction(holder.mBoundHistoryModel);
            }
        });
        setAnimation(holder.mView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        // This is applied once per created view, not per bind, so recycled rows keep it.
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTextViewTitle;
        public final TextView mTextViewDetail;
        public final ImageView mImageView;
        public final View mViewClickItem;
        public HistoryModel mBoundHistoryModel;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mViewClickItem = view.findViewById(R.id.viewClickItem);
            mImageView = (ImageView) view.findViewById(R.id.imageViewHistoryIcon);
            mTextViewTitle = (TextView) view.findViewById(R.id.textViewHistoryTitle);
            mTextViewDetail = (TextView) view.findViewById(R.id.textViewHistoryDetail);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + mTextViewTitle.getText();
        }
    }
}

/*
 * Binds a list of toggle settings to item_setting rows, each with a title, an optional detail line
 * and a CheckBox. The adapter only displays. A row tap hands the bound model and its CheckBox to
 * the SettingItemRecyclerViewCallbacks, which decides what changes. The list is kept by reference,
 * so changes the owner makes to it show up only after the owner notifies the adapter.
 */
package com.norrevex.qrbarcodescanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.callbacks.SettingItemRecyclerViewCallbacks;
import com.norrevex.qrbarcodescanner.datamodels.SettingItemModel;

import java.util.List;

public class SettingItemRecyclerViewAdapter extends RecyclerView.Adapter<SettingItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Resource id of the theme's selectableItemBackground. It is read once in the constructor and
     * set on each new row, so taps show the theme's press feedback.
     */
    private int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    private List<SettingItemModel> mValues;
    private SettingItemRecyclerViewCallbacks mCallbacks;

    public SettingItemRecyclerViewAdapter(Context context, SettingItemRecyclerViewCallbacks callbacks, List<SettingItemModel> models) {
        // Passing true resolves references, so resourceId ends up holding the drawable's id rather
        // than another attribute.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mCallbacks = callbacks;
        mBackground = mTypedValue.resourceId;
        mValues = models;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The detail line is hidden when the model has none. The CheckBox only shows the state: the
     * row takes the tap and hands the model and the CheckBox to the callback.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so the click listener reads the model bound at tap time. A recycled
        // holder gets the new model here.
        holder.mBoundSettingItemModel = mValues.get(position);
        String detail = holder.mBoundSettingItemModel.getDetail();
        holder.mTextViewTitle.setText(holder.mBoundSettingItemModel.getTitle());
        holder.mTextViewDetail.setText(detail);
        // A null or empty detail collapses the line, so a title-only row is not padded by a blank
        // text view.
        holder.mTextViewDetail.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        holder.mCheckBox.setChecked(holder.mBoundSettingItemModel.isChecked());
        // A fresh listener is set on each bind. It reads the holder's fields when tapped, not when
        // made.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallbacks.onHandleSettingItemAction(holder.mBoundSettingItemModel, holder.mCheckBox);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting, parent, false);
        // Done once per created view rather than per bind, since the background does not depend on
        // the item.
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTextViewTitle;
        public final TextView mTextViewDetail;
        public final CheckBox mCheckBox;
        /**
         * The only mutable field; it is replaced on every bind.
         */
        public SettingItemModel mBoundSettingItemModel;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTextViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
            mTextViewDetail = (TextView) view.findViewById(R.id.textViewDetail);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSetting);
        }
    }
}

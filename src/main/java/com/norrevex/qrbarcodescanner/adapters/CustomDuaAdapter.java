/*
 * Binds a list of DuaBean items to rows in an AbsListView. Each row shows a title picked by
 * language and a fixed count label picked by the item's type. Rows are inflated once, and their
 * text views are cached in a ViewHolder stored as the view's tag, so recycled rows skip
 * findViewById.
 */
package com.norrevex.qrbarcodescanner.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.datamodels.DuaBean;

import java.util.ArrayList;

public class CustomDuaAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DuaBean> surahList;
    private final String language;

    public CustomDuaAdapter(Context context, String language, ArrayList<DuaBean> surahList) {
        this.context = context;
        this.language = language;
        this.surahList = surahList;
    }

    public int getCount() {
        return surahList.size();
    }

    public DuaBean getItem(int position) {
        return surahList.get(position);
    }

    public long getItemId(int position) {
        // The row id comes from the bean's own id, not from its position.
        return surahList.get(position).getId();
    }

    @SuppressLint("NewApi")
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_english, null);
            holder = new ViewHolder();
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.item_selection);
            // API 16 and later uses setBackground, and API 11 to 15 uses setBackgroundDrawable.
            // Below API 11 the row keeps its layout background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setBackgroundDrawable(drawable);
            }
            holder.titleView = (TextView) view.findViewById(R.id.textViewTitle);
            holder.detailView = (TextView) view.findViewById(R.id.textViewDetail);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DuaBean duaBean = getItem(position);
        String title;
        // TextUtils.equals treats a null language as no match, so null or any value other than
        // "English" shows the Urdu title.
        if (TextUtils.equals(language, "English")) {
            title = duaBean.getEngTitle();
        } else {
            title = duaBean.getUrduTitle();
        }
        String details = "";
        String type = duaBean.getType();
        if (type.equals("quranic_dua")) {
            details = "15 Quranic Duas";
        } else if (type.equals("simple_dua")) {
            details = "83 Duas";
        } else if (type.equals("video_dua")) {
            details = "20 Duas (video)";
        } else {
            details = "75 Duas (audio + video)";
        }
        holder.titleView.setText(title);
        holder.detailView.setText(details);
        return view;
    }

    private class ViewHolder {
        TextView titleView;
        TextView detailView;
    }
}

/*
 * Turns a list of strings into rounded, pill-shaped TextViews for FlowTagLayout. setData and
 * setTagColor notify observers, which makes FlowTagLayout rebuild its tags.
 */
package com.app.bfb.base.widget.view.flow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Words shown as tags in a FlowTagLayout. Each tag view carries its word as its tag.
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> data = new ArrayList<>();
    private int tagColor;

    public TagAdapter(Context context) {
        this.context = context;
        tagColor = ContextCompat.getColor(context, R.color._333333);
    }

    public void setTagColor(int color) {
        tagColor = color;
        notifyDataSetChanged();
    }

    public void setData(List<String> list) {
        data.clear();
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not show up; the list must not be null.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The style is reapplied on each call, so a reused TextView ends up the same as a new one.
        TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in dp scale by density: at 2.0 the padding is 24 by 10 px and the corner radius is
        // 28 px.
        tag.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(tagColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color._F5F5F5));
        background.setCornerRadius(14 * density);
        tag.setBackground(background);
        tag.setText(data.get(position));
        // Storing the word as the tag lets a click listener read it back from the view.
        tag.setTag(data.get(position));
        return tag;
    }
}

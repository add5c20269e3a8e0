/*
 * Shows one image item per drawable ID in the caller's list. getView inflates the caller's item
 * layout only when the list view offers no recycled view, and stores the item's ImageView as that
 * view's tag so later binds skip the lookup. Each bind then sets the drawable at that position.
 * getCount and getItem read the same list, so changes to it show only after the list view asks the
 * adapter again.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of drawable resources: the item at a position shows drawableIds.get(position), so a click
 * position indexes the caller's list.
 */
public class GridImageResAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int itemLayoutId;
    private List<Integer> drawableIds;

    public GridImageResAdapter(Context context, int itemLayoutId, List<Integer> drawableIds) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = itemLayoutId;
        this.drawableIds = drawableIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        // A recycled view already carries its ImageView as the tag, so only new views need
        // inflating. The item layout must hold an ImageView with id iv_preview, or the cast yields
        // null and setImageResource throws.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.iv_preview);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        imageView.setImageResource(drawableIds.get(position));

        return convertView;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

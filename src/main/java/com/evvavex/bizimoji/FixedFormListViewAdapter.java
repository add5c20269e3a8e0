/*
 * Supplies a ListView with fixed-form rows, each showing a preview image, name, paper size, paper
 * kind, item count and a two-digit row number. The constructor takes parallel arrays indexed by
 * row and decodes every preview resource into a Bitmap up front, so all previews stay in memory
 * while the adapter lives. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag. It also turns a tap on the preview into an item click on the parent list, so the list's own
 * item-click listener handles it. The row count comes from the name array alone.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class FixedFormListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int itemLayoutId;
    private String[] name_list;
    private String[] paper_size_list;
    private String[] paper_kind_list;
    private String[] item_num_list;
    private Bitmap[] preview_list;



    /**
     * Every array must be at least as long as name_list, because getView indexes each one with
     * positions up to name_list.length−1, and a shorter array throws
     * ArrayIndexOutOfBoundsException there.
     */
    public FixedFormListViewAdapter(Context context, int itemLayoutId, String[] name_list, String[] paper_size_list,
                                    String[] paper_kind_list,  String[] item_num_list, int[] preview_id_list) {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = itemLayoutId;
        this.name_list = name_list;
        this.paper_size_list = paper_size_list;
        this.paper_kind_list = paper_kind_list;
        this.item_num_list = item_num_list;
        preview_list = new Bitmap[preview_id_list.length];
        for (int i=0;i<preview_list.length;i++) {
            preview_list[i] = BitmapFactory.decodeResource(context.getResources(),preview_id_list[i]);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated with attachToRoot false because the ListView adds the row itself.
        // Its child views are looked up once and cached in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.textViewPaperSize = (TextView) convertView.findViewById(R.id.tv_paper_size);
            holder.textViewPaperKind = (TextView) convertView.findViewById(R.id.tv_paper_kind);
            holder.textViewItemNum = (TextView) convertView.findViewById(R.id.tv_item_num);
            holder.Preview = (ImageView) convertView.findViewById(R.id.iv_preview);
            holder.list_number = (TextView) convertView.findViewById(R.id.tv_list_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call because a recycled row still shows the values of the row
        // it last displayed.
        holder.Preview.setImageBitmap(preview_list[position]);
        holder.textViewName.setText(name_list[position]);
        holder.textViewPaperSize.setText(paper_size_list[position]);
        holder.textViewPaperKind.setText(paper_kind_list[position]);
        holder.textViewItemNum.setText(item_num_list[position]);

        //リストの番号を入れる処理
        String num_disp = String.format("%02d", position + 1);
        // Pads the 1-based number to two digits: position 0 shows "01" and position 9 shows "10".
        // Numbers of three digits or more, such as position 99 showing "100", are not cut.
        holder.list_number.setText(num_disp);

        // A new listener is set on each bind so the captured position matches the current row
        // rather than the row this view showed before. The parent is cast to ListView, so this
        // adapter must only be used with a ListView.
        holder.Preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = (ListView) parent;
                // Passing R.id.iv_preview as the id lets the list's item-click listener tell
                // preview taps apart from ordinary row taps, which carry getItemId's value, the
                // position.
                listView.performItemClick(v, position, R.id.iv_preview);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return  name_list.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer rather than any row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id, so ordinary row clicks report ids 0, 1, 2 and so on.
        return  position;
    }

    static class ViewHolder {
        TextView textViewName;
        TextView textViewPaperSize;
        TextView textViewPaperKind;
        TextView textViewItemNum;
        ImageView Preview;
        TextView list_number;
    }
}

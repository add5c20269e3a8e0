/*
 * Binds one row per downloadable material from seven parallel lists that share a position: name,
 * download path, mask download path, sample URL, button label, size in MB and a generator tag.
 * getView inflates a row or reuses a recycled one and fills in its texts. It shows the extra info
 * button only when the generator tag is "ai", and uses the button label to choose the downloaded
 * or not-downloaded control group. It then loads the sample into a transparent WebView. Taps are
 * passed to the parent ListView through performItemClick, with R.id.bt_about_ai, R.id.bt_download
 * or R.id.materialItem as the id, so one item-click listener can tell the controls apart.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**********************************************/
//		MaterialListViewAdapter
/**********************************************/
public class MaterialListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private int itemLayoutId;
    /**
     * Sets getCount, so every other list must be at least this long, or get throws for the extra
     * positions.
     */
    private ArrayList material_name;
    private ArrayList material_size;
    /**
     * Button label for each row; the label "使う" also marks the material as downloaded.
     */
    private ArrayList material_download_bt_st;
    private ArrayList material_download_path;
    private ArrayList mask_download_path;
    private ArrayList material_sample_file_path;
    /**
     * Generator tag for each row, compared with "ai" when the row is bound.
     */
    private ArrayList generatedBy;


    public MaterialListViewAdapter(Context context, int itemLayoutId,
                                ArrayList material_name,
                                ArrayList material_download_path,
                                ArrayList mask_download_path,
                                ArrayList material_sample_file_path,
                                ArrayList material_download_bt_st,
                                ArrayList material_size,
                                ArrayList generatedBy
    ){

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = itemLayoutId;
        this.material_name = material_name;
        this.material_size = material_size;
        this.material_download_path = material_download_path;
        this.mask_download_path = mask_download_path;
        this.material_sample_file_path = material_sample_file_path;
        this.material_download_bt_st = material_download_bt_st;
        this.generatedBy = generatedBy;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return this.material_name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // Inflates a new row and caches its child views in a ViewHolder tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(this.itemLayoutId, parent, false);
            holder = new ViewHolder();
            holder.textViewMaterialName = (TextView) convertView.findViewById(R.id.textViewMaterialName);
            holder.textViewMaterialFileSize = (TextView) convertView.findViewById(R.id.textViewMaterialFileSize);
            holder.textViewDownloadPath = (TextView) convertView.findViewById(R.id.textViewDownloadPath);
            holder.textViewMaskDownloadPath = (TextView) convertView.findViewById(R.id.textViewMaskDownloadPath);
            holder.buttonMaterialDownload = (Button) convertView.findViewById(R.id.bt_download);
            holder.materialItem = (LinearLayout) convertView.findViewById(R.id.materialItem);
            holder.webviewPreview = (WebView) convertView.findViewById(R.id.wv_preview);
            holder.llbtDownload = (LinearLayout) convertView.findViewById(R.id.llbt_download);
            holder.llbtDownloadOk = (LinearLayout) convertView.findViewById(R.id.llbt_download_ok);
            holder.bt_about_ai = (Button) convertView.findViewById(R.id.bt_about_ai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewMaterialName.setText(this.material_name.get(position).toString());
        holder.textViewDownloadPath.setText(this.material_download_path.get(position).toString());
        holder.textViewMaskDownloadPath.setText(this.mask_download_path.get(position).toString());

        // generatedBy が "ai" の場合にボタンを表示する
        holder.bt_about_ai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the parent is a ListView; any other parent makes the cast throw on tap.
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.bt_about_ai
                );
            }
        });

        // Both branches set visibility, so a recycled row that showed the button for an "ai" row
        // hides it again for other rows. The element's own equals is called, so a null entry
        // throws NullPointerException.
        if (this.generatedBy.get(position).equals("ai")) {
            holder.bt_about_ai.setVisibility(View.VISIBLE);
        } else {
            holder.bt_about_ai.setVisibility(View.GONE);
        }

        //-- DL・更新・使う　ボタンクリック→アイテムのクリックとして処理する
        holder.buttonMaterialDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.bt_download
                );
            }
        });
        holder.buttonMaterialDownload.setText(this.material_download_bt_st.get(position).toString());
        // The panel and the downloaded group send the same id as the button, so the id alone does
        // not separate them.
        holder.llbtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.bt_download
                );
            }
        });

        holder.llbtDownloadOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.bt_download
                );
            }
        });


        //ダウンロードしていない場合はメッセージを変更する
        if (this.material_download_bt_st.get(position).toString().equals("使う")) {
            holder.llbtDownload.setVisibility(View.GONE);
            holder.llbtDownloadOk.setVisibility(View.VISIBLE);
            holder.textViewMaterialFileSize.setText(this.mContext.getResources().getString( R.string.font_list_downloaded) + "　("+this.material_size.get(position).toString() + "MB)");
        }else{
            holder.llbtDownload.setVisibility(View.VISIBLE);
            holder.llbtDownloadOk.setVisibility(View.GONE);
            holder.textViewMaterialFileSize.setText(this.mContext.getResources().getString( R.string.font_list_not_downloaded) + "　("+this.material_size.get(position).toString() + "MB)");
        }

        //-- アイテムの文字列を触った時の処理
        holder.materialItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView paramListView = (ListView) parent;
                // Item-body taps send R.id.materialItem, the tapped layout's own id, to separate
                // them from the other controls.
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.materialItem
                );
            }
        });

        // A wide viewport, overview mode and an initial scale of 1 zoom the sample out so its full
        // width fits the row.
        holder.webviewPreview.getSettings().setJavaScriptEnabled(true);
        holder.webviewPreview.getSettings().setLoadWithOverviewMode(true);
        holder.webviewPreview.getSettings().setUseWideViewPort(true);
        holder.webviewPreview.setInitialScale(1);

        // 透過設定
        holder.webviewPreview.setBackgroundColor(Color.TRANSPARENT);

        // The stored value is loaded as a complete URL with no host prefix, and it is reloaded on
        // every bind.
        holder.webviewPreview.loadUrl(this.material_sample_file_path.get(position).toString());
        //-- ScrollBar 非表示
        holder.webviewPreview.setVerticalScrollBarEnabled(false);
        //-- 水平スクロールバーの横に表示される白い影は消します
        holder.webviewPreview.setHorizontalFadingEdgeEnabled(false);

        return convertView;
    }

    /**
     * Caches a row's child views; one instance is attached as the row's tag on inflate.
     */
    static class ViewHolder {
        TextView textViewMaterialName;
        TextView textViewMaterialFileSize;
        TextView textViewDownloadPath;
        TextView textViewMaskDownloadPath;
        Button buttonMaterialDownload;
        Button buttonFontUse;
        Button bt_about_ai;
        LinearLayout materialItem;
        WebView webviewPreview;
        // DL/使う 表示切替用
        LinearLayout llbtDownload;
        LinearLayout llbtDownloadOk;
    }
}

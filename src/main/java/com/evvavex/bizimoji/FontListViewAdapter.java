/*
 * Binds one list row per font from five parallel lists that share a position index: name, download
 * path, sample path, button label and size in MB. getView inflates a row or reuses a recycled one,
 * fills in its texts and uses the button label to choose between the downloaded and not-downloaded
 * control groups. It then loads a preview page into the row's WebView. Taps on the download
 * controls and on the item body are passed to the parent ListView through performItemClick. The id
 * argument carries R.id.bt_download or R.id.textViewFontName, so one item-click listener can tell
 * which kind of control was tapped.
 */
package com.evvavex.bizimoji;

import android.content.Context;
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
//		FontListViewAdapter
/**********************************************/
public class FontListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private int itemLayoutId;
    /**
     * font_name sets the row count, so each other list must hold at least as many entries, or get
     * throws IndexOutOfBoundsException for the extra positions.
     */
    private ArrayList font_name;
    private ArrayList font_size;
    private ArrayList font_download_path;
    private ArrayList font_sample_file_path;
    /**
     * Holds the button label for each row; the label "使う" also marks the font as downloaded and
     * chooses which control group is shown.
     */
    private ArrayList font_download_bt_st;


    public FontListViewAdapter(Context context, int itemLayoutId,
                                ArrayList font_name,
                                ArrayList font_download_path,
                                ArrayList font_sample_file_path,
                                ArrayList font_download_bt_st,
                                ArrayList font_size
    ){

        // The inflater is fetched once here and reused for every row inflated in getView.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = itemLayoutId;
        this.font_name = font_name;
        this.font_size = font_size;
        this.font_download_path = font_download_path;
        this.font_sample_file_path = font_sample_file_path;
        this.font_download_bt_st = font_download_bt_st;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return this.font_name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, so callers read row data from their
        // own lists using that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means no recycled row is available: inflate one and cache its child
        // views in a ViewHolder tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(this.itemLayoutId, parent, false);
            holder = new ViewHolder();
            holder.textViewFontName = (TextView) convertView.findViewById(R.id.textViewFontName);
            holder.textViewFontFileSize = (TextView) convertView.findViewById(R.id.textViewFontFileSize);
            holder.textViewDownloadPath = (TextView) convertView.findViewById(R.id.textViewDownloadPath);
            holder.buttonFontDownload = (Button) convertView.findViewById(R.id.bt_download);
            holder.fontItem = (LinearLayout) convertView.findViewById(R.id.fontItem);
            holder.webviewPreview = (WebView) convertView.findViewById(R.id.wv_preview);
            holder.llbtDownload = (LinearLayout) convertView.findViewById(R.id.llbt_download);
            holder.llbtDownloadOk = (LinearLayout) convertView.findViewById(R.id.llbt_download_ok);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewFontName.setText(this.font_name.get(position).toString());
        holder.textViewDownloadPath.setText(this.font_download_path.get(position).toString());

        //-- DL・更新・使う　ボタンクリック→アイテムのクリックとして処理する
        holder.buttonFontDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the adapter's parent is a ListView; any other parent throws
                // ClassCastException when the control is tapped.
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.bt_download
                );
            }
        });
        holder.buttonFontDownload.setText(this.font_download_bt_st.get(position).toString());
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

        // The downloaded group sends the same R.id.bt_download id as the download button and its
        // panel, so the id alone does not tell these three controls apart.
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
        if (this.font_download_bt_st.get(position).toString().equals("使う")) {
            holder.llbtDownload.setVisibility(View.GONE);
            holder.llbtDownloadOk.setVisibility(View.VISIBLE);
            holder.textViewFontFileSize.setText(this.mContext.getResources().getString( R.string.font_list_downloaded) + "　("+this.font_size.get(position).toString() + "MB)");
        }else{
            holder.llbtDownload.setVisibility(View.VISIBLE);
            holder.llbtDownloadOk.setVisibility(View.GONE);
            holder.textViewFontFileSize.setText(this.mContext.getResources().getString( R.string.font_list_not_downloaded) + "　("+this.font_size.get(position).toString() + "MB)");
        }

        //-- アイテムの文字列を触った時の処理
        holder.fontItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the item body send R.id.textViewFontName as the id, which separates them
                // from the download controls.
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.textViewFontName
                );
            }
        });

        // A wide viewport with overview mode and an initial scale of 1 zooms the sample page out
        // so its full width fits in the row.
        holder.webviewPreview.getSettings().setJavaScriptEnabled(true);
        holder.webviewPreview.getSettings().setLoadWithOverviewMode(true);
        holder.webviewPreview.getSettings().setUseWideViewPort(true);
        holder.webviewPreview.setInitialScale(1);
        // The stored sample path is appended directly to a fixed https host with no separator
        // added, and the page is reloaded every time the row is bound, whether it is recycled or
        // not.
        String fontSampleSrcAry=this.font_sample_file_path.get(position).toString();
        holder.webviewPreview.loadUrl("https://www.font-samples.example"+fontSampleSrcAry);
        //-- ScrollBar 非表示
        holder.webviewPreview.setVerticalScrollBarEnabled(false);
        //-- 水平スクロールバーの横に表示される白い影を消す
        holder.webviewPreview.setHorizontalFadingEdgeEnabled(false);
        return convertView;
    }

    /**
     * Caches a row's child views; one instance is attached as the row's tag when the row is first
     * inflated.
     */
    static class ViewHolder {
        TextView textViewFontName;
        TextView textViewFontFileSize;
        TextView textViewDownloadPath;
        Button buttonFontDownload;
        Button buttonFontUse;
        LinearLayout fontItem;
        WebView webviewPreview;
        // DL/使う 表示切替用
        LinearLayout llbtDownload;
        LinearLayout llbtDownloadOk;

    }
}

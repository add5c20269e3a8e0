/*
 * Binds font rows the same way as FontListViewAdapter and adds the section data that a
 * sticky-header list and fast scrolling need. Each position has a style code in mFontStyleList
 * whose first character is a digit. That digit groups rows under a shared header and also indexes
 * the header label in mSectionLetters. mSectionIndices holds the first row position of each
 * section. getPositionForSection and getSectionForPosition convert between section numbers and row
 * positions, and getSectionForPosition relies on those starts being in ascending order. Row taps
 * are passed to the parent ListView via performItemClick, with a control id as the id argument.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FontListViewSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Style code for each row position; its first character must be a digit that is a valid index
     * into mSectionLetters, and the array must be at least as long as font_name.
     */
    private String []mFontStyleList;
    /**
     * Header labels indexed by section number, also returned as the fast-scroll sections.
     */
    private String []mSectionLetters;
    /**
     * First row position of each section, indexed by section number.
     */
    private int []mSectionIndices;

    private LayoutInflater inflater;
    private Context mContext;
    private int itemLayoutId;
    private ArrayList font_name;
    private ArrayList font_size;
    private ArrayList font_download_path;
    private ArrayList font_sample_file_path;
    private ArrayList font_download_bt_st;

    public FontListViewSectionAdapter(Context context, int itemLayoutId,
                               ArrayList font_name,
                               ArrayList font_download_path,
                               ArrayList font_sample_file_path,
                               ArrayList font_download_bt_st,
                               ArrayList font_size,
                               String []headers,
                               int []section_indices,
                               String []font_style_list
    ){

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = itemLayoutId;
        this.font_name = font_name;
        this.font_size = font_size;
        this.font_download_path = font_download_path;
        this.font_sample_file_path = font_sample_file_path;
        this.font_download_bt_st = font_download_bt_st;
        this.mContext = context;
        this.mSectionLetters = headers;
        this.mFontStyleList = font_style_list;
        this.mSectionIndices = section_indices;
    }


    @Override
    public int getCount() {
        return this.font_name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data has to be read from the caller's own lists
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0; the ids passed by performItemClick below come from the tapped
        // control, not from this method.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        final ViewHolder holder;

        // Same inflate-or-recycle step as the plain list: a new row gets its child views cached in
        // a ViewHolder tag.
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
                // Assumes the parent handed to getView is a ListView; otherwise the cast throws
                // ClassCastException on tap.
                ListView paramListView = (ListView) parent;
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.bt_download
                );
            }
        });
        holder.buttonFontDownload.setText(font_download_bt_st.get(position).toString());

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

        // Sends the same id as the download button and panel, so these controls cannot be told
        // apart by id alone.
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
                ListView paramListView = (ListView) parent;
                // Taps on the item body send R.id.textViewFontName as the id.
                paramListView.performItemClick(
                        v,
                        position,
                        R.id.textViewFontName
                );
            }
        });

        // Same zoom-out settings as the plain list, and the sample path is appended to a fixed
        // https host and reloaded on each bind. Scrollbars and the fading edge are left at the
        // WebView defaults here.
        holder.webviewPreview.getSettings().setJavaScriptEnabled(true);
        holder.webviewPreview.getSettings().setLoadWithOverviewMode(true);
        holder.webviewPreview.getSettings().setUseWideViewPort(true);
        holder.webviewPreview.setInitialScale(1);
        String fontSampleSrcAry=this.font_sample_file_path.get(position).toString();
        holder.webviewPreview.loadUrl("https://www.font-samples.example"+fontSampleSrcAry);

        return convertView;
    }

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


    /**
     * Remember that these have to be static, postion=1 should always return
     * the same Id that is.
     */
    @Override
    public long getHeaderId(int position) {
        // return the first character of the font style as ID because this is what
        // headers are based upon
        return mFontStyleList[position].subSequence(0, 1).charAt(0);
    }

    /**
     * The sticky-header library calls this with a row position, not a section number. The first
     * character of that row's style code is parsed as an integer and used to index
     * mSectionLetters. Example: style "2…" shows mSectionLetters[2]. A non-digit first character
     * throws NumberFormatException, and a digit past the array's end throws
     * ArrayIndexOutOfBoundsException. getHeaderId returns that character's code, so neighbouring
     * rows with the same first character share one header.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        // Header views are recycled like rows, with the label TextView cached in a
        // HeaderViewHolder tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        //先頭１文字の数値
        int iAryTopStr = Integer.parseInt(mFontStyleList[position].substring(0, 1));
        //ヘッダに入れる文字列
        //先頭１文字の数値からヘッダの文字取り出す
        String sTopStylre= mSectionLetters[iAryTopStr];
        // 画面要素に書き込む
        holder.text.setText(sTopStylre);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returns the constructor's headers array itself, not a copy.
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections every section maps to row 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range section numbers are clamped. Example with starts {0,5,9}: section 7 becomes
        // 2 and returns 9, and section -1 becomes 0 and returns 0.
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        return mSectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // A linear scan finds the first section starting after the position and returns the one
        // before it. Example with {0,5,9}: position 7 stops at i=2 and returns 1, and position 12
        // finishes the loop and returns 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * Holds the header's label view; one instance is attached as the header's tag.
     */
    class HeaderViewHolder {
        TextView text;
    }


}

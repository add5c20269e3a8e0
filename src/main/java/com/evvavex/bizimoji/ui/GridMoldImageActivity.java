/*
 * Turns MoldList into a grid of previews, where a tap passes the tapped mold's shape and mask
 * resources, along with the EDIT_KIND and ADJUST_SEAL_REQUEST_TYPE extras this screen received, on
 * to the editor. The grid position doubles as the MoldList index because the preview list is built
 * in index order. The back button reports RESULT_CANCELED, and onActivityResult closes this screen
 * only on the editor's OK.
 */
package com.evvavex.bizimoji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvavex.bizimoji.GridImageResAdapter;
import com.evvavex.bizimoji.MoldList;
import com.evvavex.bizimoji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the mold shapes. A choice opens EditSozaiMoldActivity with that shape, and its
 * RESULT_OK closes this screen with RESULT_OK as well.
 */
public class GridMoldImageActivity extends AppCompatActivity {

    // リクエストコード
    private static final int REQUESTCODE_PICT_SOZAI = 1005;

    /**
     * Both are read once from the starting intent, defaulting to 0 when absent, and forwarded
     * unchanged to the editor.
     */
    private int Kind;
    private int RequestType;
    private MoldList mold_list = new MoldList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_mold_image);

        Kind = getIntent().getIntExtra("EDIT_KIND", 0);
        RequestType = getIntent().getIntExtra("ADJUST_SEAL_REQUEST_TYPE", 0);

        // One preview per index from 0 to maxNum()-1, in order, so position 3 in the grid is
        // MoldList index 3 for getMold and getMoldMask below.
        List<Integer> moldPreviewList = new ArrayList<>();
        for (int i = 0; i < mold_list.maxNum(); i++) {
            moldPreviewList.add(mold_list.getMoldPreview(i));
        }

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new GridImageResAdapter(this, R.layout.grid_bg_pattern_image_small_items, moldPreviewList));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GridMoldImageActivity.this, EditSozaiMoldActivity.class);
                intent.putExtra("EDIT_KIND", Kind);
                intent.putExtra("mold_res_id", mold_list.getMold(position));
                intent.putExtra("mold_mask_res_id", mold_list.getMoldMask(position));
                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", RequestType);
                // The request code lets onActivityResult tell this editor's answer from any other
                // result.
                startActivityForResult(intent, REQUESTCODE_PICT_SOZAI);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }
        });

        // 戻るボタン
        Button back_button = (Button) findViewById(R.id.button_header_back);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A back press tells the caller explicitly that nothing was chosen, rather than
                // leaving the default result.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the editor leaves the grid up so another shape can be picked; only an OK
        // from this request closes it.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_PICT_SOZAI) {
            // The returned intent is empty, so the caller learns only that the edit finished, not
            // which mold was used.
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
        }
    }
}

/*
 * Supplies the two pages of a ViewPager2 tab screen: position 0 creates a PublicSozaiPageFragment
 * and position 1 a PublicPrintSheetPageFragment, each as a new instance when the pager asks for
 * it.
 */
package com.evvavex.bizimoji;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evvavex.bizimoji.ui.PublicPrintSheetPageFragment;
import com.evvavex.bizimoji.ui.PublicSozaiPageFragment;
import com.evvavex.bizimoji.ui.SelectPublicPageActivity;

public class PublicTapPagerAdapter extends FragmentStateAdapter {

    private static final int Sozai_page = 0;
    private static final int Print_sheet_page = 1;

    public PublicTapPagerAdapter(SelectPublicPageActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Any other position returns null; a count of 2 keeps ViewPager2 from asking for one.
        if (position == Sozai_page) {
            return new PublicSozaiPageFragment();
        }else if(position == Print_sheet_page){
            return new PublicPrintSheetPageFragment();
        }

        return null;
    }

    /**
     * Must match the number of positions handled in createFragment.
     */
    @Override
    public int getItemCount() {
        //ページは2個
        return 2;
    }


}

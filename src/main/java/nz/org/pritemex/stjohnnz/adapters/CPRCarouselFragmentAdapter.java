/*
 * Builds the CPR carousel's pages once, through the base adapter, from one title per page: a list
 * card, the step slides and a video card. A slide's row is its page position minus one, so with
 * twelve titles the slides are pages 1 to 10 and the video card is page 11.
 */
package nz.org.pritemex.stjohnnz.adapters;

import android.content.Context;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import nz.org.pritemex.stjohnnz.fragments.CPRCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRListCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRTutorialsCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRVideoTutorialCarouselFragment;
import nz.org.pritemex.stjohnnz.views.CarouselViewPager;

/**
 * Pages of the CPR carousel: page 0 the step list, pages 1-10 the slides (rows 0-9) and the last
 * page the video card. content holds one title a page, the tutorial name first.
 */
public class CPRCarouselFragmentAdapter extends CarouselFragmentAdapter {

    /**
     * Page 6 holds row 5, the same row the phone steps treat as the timing-assist step.
     */
    public static final int TIMING_ASSIST_PAGE = 6;

    public CPRCarouselFragmentAdapter(CPRCarouselFragment rootFragment, FragmentManager fm, CarouselViewPager pager,
            Context context, String[] content, String whichTutorial, AdapterView.OnItemClickListener listener) {
        super(rootFragment, fm, content.length);
        pages[0] = CPRListCarouselFragment.newInstance(content[0], context, whichTutorial, listener);
        for (int position = 1; position < pages.length - 1; position++) {
            pages[position] = CPRTutorialsCarouselFragment.newInstance(rootFragment, content[position], context,
                    position - 1, whichTutorial);
        }
        pages[pages.length - 1] = CPRVideoTutorialCarouselFragment.newInstance(content[pages.length - 1], context,
                whichTutorial);
        // This is set once here, not each time a page is shown. The cast needs at least eight
        // titles so that page 6 is a slide and not the video card.
        rootFragment.mCprTutorialsCarouselFragment = (CPRTutorialsCarouselFragment) pages[TIMING_ASSIST_PAGE];
    }
}

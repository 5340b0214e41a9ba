package nz.org.pritemex.stjohnnz.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import nz.org.pritemex.stjohnnz.fragments.AEDCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDTutorialsCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDVideoTutorialCarouselFragment;
import nz.org.pritemex.stjohnnz.views.CarouselViewPager;

/**
 * Pages of the AED carousel: page 0 the start card, pages 1-10 the steps (rows 0-9) and the last
 * page the video card. content holds the tutorial name, the main text, then the ten step titles.
 */
public class AEDCarouselFragmentAdapter extends CarouselFragmentAdapter {

    private final AEDCarouselFragment rootFragment;

    public AEDCarouselFragmentAdapter(AEDCarouselFragment rootFragment, FragmentManager fm, CarouselViewPager pager,
            Context context, String[] content, String whichTutorial, View.OnClickListener startClickListener) {
        super(rootFragment, fm, content.length);
        this.rootFragment = rootFragment;
        pages[0] = AEDHomeCarouselFragment.newInstance(content[1], context, whichTutorial, startClickListener);
        for (int position = 1; position < pages.length - 1; position++) {
            pages[position] = AEDTutorialsCarouselFragment.newInstance(rootFragment, content[position + 1], context,
                    position - 1, whichTutorial);
        }
        pages[pages.length - 1] = AEDVideoTutorialCarouselFragment.newInstance(content[0], context, whichTutorial);
    }

    /**
     * The step on show plays the voice assist, so it becomes the carousel's current slide.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof AEDTutorialsCarouselFragment) {
            rootFragment.mAedTutorialsCarouselFragment = (AEDTutorialsCarouselFragment) object;
        }
    }
}

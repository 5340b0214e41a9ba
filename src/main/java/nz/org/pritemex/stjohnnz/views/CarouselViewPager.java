package nz.org.pritemex.stjohnnz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;

import androidx.viewpager.widget.ViewPager;

/**
 * The carousels' pager. Its pages overlap through a negative page margin, so the pages beside the
 * current one show too and have to be laid out before they scroll in.
 */
public class CarouselViewPager extends ViewPager {

    private Display display;

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /**
     * Keeps the two pages after position created along with the current item's neighbours, and
     * lays them out again.
     */
    public void getReadyWithNextTwoView(int position) {
        int needed = Math.abs(position - getCurrentItem()) + 2;
        if (getOffscreenPageLimit() < needed) {
            setOffscreenPageLimit(needed);
        }
        requestLayout();
        invalidate();
    }
}

/*
 * Keeps a fixed array of page fragments and gathers the pager's add, attach and detach requests
 * into one fragment transaction, which finishUpdate commits. A page is added into the pager's
 * container the first time it is shown and is only attached or detached after that. Each fragment
 * and its state therefore last until the pages are removed. An observer on the root fragment's
 * view lifecycle does that removal and then clears the added flags.
 */
package nz.org.pritemex.stjohnnz.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a carousel, each a fragment made once, in the fragment manager the carousel hands in.
 * Pages are committed at once, or, while that manager is running a transaction (a carousel builds
 * its pager again on resume), right after it. They are removed when the carousel's view goes.
 */
public class CarouselFragmentAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    protected final Fragment[] pages;
    /**
     * added[i] tells instantiateItem whether page i needs an add or only an attach; removePages
     * clears it so that a rebuilt pager adds the page again.
     */
    private final boolean[] added;
    private FragmentTransaction transaction;

    public CarouselFragmentAdapter(Fragment rootFragment, FragmentManager fragmentManager, int count) {
        this.fragmentManager = fragmentManager;
        pages = new Fragment[count];
        added = new boolean[count];
        // getViewLifecycleOwner works only once the root fragment has a view, so the adapter must
        // be built in or after that fragment's onCreateView.
        rootFragment.getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removePages();
                }
            }
        });
    }

    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (added[position]) {
            transaction().attach(pages[position]);
        } else {
            transaction().add(container.getId(), pages[position]);
            added[position] = true;
        }
        return pages[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaching destroys the page's view but keeps the fragment, so instantiateItem can attach
        // the same fragment again later.
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        commit();
    }

    private void commit() {
        if (transaction == null) {
            return;
        }
        try {
            // Committing now throws IllegalStateException while the manager is already executing
            // transactions; the fallback queues the same transaction to run after that one.
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException alreadyExecuting) {
            transaction.commitAllowingStateLoss();
        }
        transaction = null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    private void removePages() {
        for (int position = 0; position < pages.length; position++) {
            if (added[position]) {
                transaction().remove(pages[position]);
                added[position] = false;
            }
        }
        commit();
    }
}

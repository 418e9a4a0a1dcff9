// Stand-in part: the common ground of support-v13's two pager adapters (no registry serves
// support-v13), on the support-v4 PagerAdapter with framework android.app.Fragment pages.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

abstract class FragmentPagerBase extends PagerAdapter {

    final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primary;

    FragmentPagerBase(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /** The fragment that shows the page at this position. */
    public abstract Fragment getItem(int position);

    final FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    static void setShown(Fragment fragment, boolean shown) {
        fragment.setMenuVisibility(shown);
        fragment.setUserVisibleHint(shown);
    }

    /**
     * A null object after some page has been primary throws in setShown here, unlike support-v13's
     * pager adapters, which then only hide the old primary page and clear it.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                setShown(primary, false);
            }
            setShown(fragment, true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}

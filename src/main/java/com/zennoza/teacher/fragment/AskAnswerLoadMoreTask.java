/*
 * Runs one load-more step for AskAnswerFragment: once loaded is set it stops the load indicator
 * and shows a no-more-data toast, otherwise it advances pageNo and asks the fragment to load that
 * page.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;

final class AskAnswerLoadMoreTask implements Runnable
{
    final AskAnswerFragment fragment;

    AskAnswerLoadMoreTask(AskAnswerFragment askAnswerfragment)
    {
        fragment = askAnswerfragment;
    }

    @Override
    public final void run()
    {
        if(fragment.loaded)
        {
            fragment.swipeRefreshLayout.setLoading(false);
            fragment.showToast(fragment.getString(R.string.text_no_data_to_load));
        } else
        {
            // pageNo is raised before loadPage, so from page 1 the next request asks for page 2.
            fragment.pageNo++;
            fragment.loadPage(fragment.pageNo);
        }
    }
}

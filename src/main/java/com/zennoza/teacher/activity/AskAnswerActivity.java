/*
 * Shows questions in two tabs, unanswered and answered, in a ViewPager linked to a TabLayout.
 * onCreate binds the annotated views with ButterKnife and installs the toolbar as the action bar
 * with its own title view. It then connects the tabs to the pager and gives the pager a
 * state-saving fragment adapter. start() opens the screen from any Context.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.AskAnswerFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class AskAnswerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView          toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView          toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar           toolbar;
    @BindView(R.id.tablayout)
    TabLayout         tablayout;
    @BindView(R.id.viewpager)
    ViewPager         viewpager;

    /**
     * Pages come from AskAnswerFragment.newInstance: position 0 passes false and position 1 passes
     * true, matching the titles unanswered and answered. FragmentStatePagerAdapter may destroy
     * off-screen fragments and keep only their saved state.
     */
    private final class AskAnswerPagerAdapter extends FragmentStatePagerAdapter
    {
        String titles[] = {"未答疑", "已答疑"};

        public AskAnswerPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return AskAnswerFragment.newInstance(position == 1);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // position stays within 0 to titles.length - 1 because getCount sets how many pages
            // the pager asks for.
            return titles[position];
        }

        @Override
        public int getCount()
        {
            return titles.length;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_answer);
        // Must run after setContentView, or the lookups find no views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(R.string.text_ask_answer);
        // Navigation clicks go to AskAnswerBackListener, not to onClick, which does nothing.
        toolbar.setNavigationOnClickListener(new AskAnswerBackListener(this));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the action bar's own title so that only toolbarTitle shows text.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        tablayout.setupWithViewPager(viewpager);
        AskAnswerPagerAdapter askAnswerPagerAdapter = new AskAnswerPagerAdapter(getFragmentManager());
        viewpager.setAdapter(askAnswerPagerAdapter);
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest protocolRequest) {
    }

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,AskAnswerActivity.class));
    }

}

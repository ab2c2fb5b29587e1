/*
 * Runs a swipeable tutorial made of a ViewPager, three page-indicator images and an underlined
 * skip link. The pager's adapter builds one page fragment per position, and a page-change listener
 * keeps the indicators in step with the selected page. A first-tutorial flag is read from the
 * saved state or the launch extras, and saved again with the instance state. That flag decides
 * whether skipping also turns the tutorial off in shared preferences and opens login. Back steps
 * through earlier pages before leaving the activity.
 */
package com.bellavan.soe.views.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellavan.soe.BaseActivity;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.utils.IntentCreator;

public class TutorialActivity extends BaseActivity {

    //
    // Attributes
    //
    private boolean mIsFirstTutorial;
    private ViewPager mPager;
    /**
     * One image per page; setPageIndicatorSelected marks only the one matching the current
     * position.
     */
    private ImageView mPageIndicatorOne;
    private ImageView mPageIndicatorTwo;
    private ImageView mPageIndicatorThree;

    //
    // Lifecycle
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // A restored instance takes precedence over the launch intent, because onSaveInstanceState
        // stores the flag under the same key.
        Bundle hostedArguments = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        // A missing bundle or missing key counts as the first tutorial; only an explicit false
        // makes skip just close the screen without touching preferences or login.
        this.mIsFirstTutorial = (hostedArguments == null || hostedArguments.getBoolean(AppConstants.EXTRA_INITIAL_TUTORIAL, true));

        // Connect mPager with its adapter
        mPager = (ViewPager) findViewById(R.id.vp_tutorial);
        PagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);

        // Connect pager scroll listener with page indicator selected handler
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for the page steps made in onBackPressed, so the indicators
                // follow both.
                setPageIndicatorSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Connect skip tutorial button to activity
        TextView skipTutorial = (TextView) findViewById(R.id.tv_skip_tutorial);
        // Wrapping the label in <u> and passing it through Html.fromHtml underlines it.
        skipTutorial.setText(Html.fromHtml("<u>" + getString(R.string.tutorial_skip_tutorial) + "</u>"));
        skipTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFirstTutorial) {
                    // On the initial tutorial, skipping marks the tutorial as not to be shown again and starts login
                    AppSharedPreferences.setShowTutorial(false);
                    // Login is started before finish so it takes the tutorial's place on screen.
                    startActivity(IntentCreator.openLogin(TutorialActivity.this));
                }
                // End tutorial
                TutorialActivity.this.finish();
            }
        });

        // Retrieve page indicators
        mPageIndicatorOne = (ImageView) findViewById(R.id.iv_tutorial_circle_indicator_one);
        mPageIndicatorTwo = (ImageView) findViewById(R.id.iv_tutorial_circle_indicator_two);
        mPageIndicatorThree = (ImageView) findViewById(R.id.iv_tutorial_circle_indicator_three);

        // Select initial page
        setPageIndicatorSelected(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(AppConstants.EXTRA_INITIAL_TUTORIAL, this.mIsFirstTutorial);
        super.onSaveInstanceState(outState);
    }

    //
    // Public
    //

    public void setPageIndicatorSelected(int pageIndicatorSelected) {
        // Exactly one indicator is selected for positions 0 to 2; any other position leaves all
        // three unselected.
        mPageIndicatorOne.setSelected(pageIndicatorSelected == 0);
        mPageIndicatorTwo.setSelected(pageIndicatorSelected == 1);
        mPageIndicatorThree.setSelected(pageIndicatorSelected == 2);
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left, e.g. from page 2 to page 1; only on the first page does the
        // default behaviour close the activity.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    //
    // Inner Classes
    //
    private class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TutorialFragment fragment;
            // Positions 0, 1 and 2 give the overview, location and features pages; any other
            // position reuses the overview page.
            switch (position) {
                case 0:
                    fragment = TutorialOverviewFragment.newInstance();
                    break;
                case 1:
                    fragment = TutorialLocationFragment.newInstance();
                    break;
                case 2:
                    fragment = TutorialFeaturesFragment.newInstance();
                    break;
                default:
                    fragment = TutorialOverviewFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from a shared constant, while getItem and the indicators cover three
            // positions, so positions past 2 show the overview page with no indicator lit.
            return AppConstants.TUTORIAL_MAX_PAGES;
        }
    }
}

/*
 * Hosts two inflated page layouts in a custom ViewPager, with the FakeX layout at page 0 and the
 * fight-with-photo layout at page 1, driven by two tab text views. A tab click changes the page
 * only when it is not already showing, then swaps the two tabs' text colours. A network error
 * layout replaces the pager when the network is unavailable: it is checked when the activity is
 * created, when the FakeX tab is chosen and when onNetStatusChanged reports a change. Its retry
 * text shows the pager again and reloads both views.
 */
package com.iflytek.mea.vbgvideo.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.listener.NetworkListener;
import com.iflytek.mea.vbgvideo.ui.FakeXView;
import com.iflytek.mea.vbgvideo.ui.FightWithPhotoView;
import com.iflytek.mea.vbgvideo.ui.VBGViewPager;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.wsagvideo.R;

import java.util.ArrayList;
import java.util.List;

public class MakerSquareFragment extends Fragment implements NetworkListener {
    private static final String TAG = MakerSquareFragment.class.getSimpleName();
    private View rootView;

    private TextView fakeXTab, bgMakerTab;
    private TextView retryText;

    private View fightWithPhotoLayout, fakeXLayout;
    private FightWithPhotoView fightWithPhotoView;
    private FakeXView fakeXView;
    private View notifyLayout;
    private Button notifyCheckBtn;
    private ImageView notifyDeleteImg;
    private TextView notifyText;

    private VBGViewPager msViewPager;
    private LinearLayout netErrorLayout;
    /**
     * Both values start at 0 and are only read, in the translation offsets.
     */
    private int tabOffset = 0;
    private int tabWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zbsq, container, false);
        initViews(inflater);
        bindTabClicks();
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent so the pager adapter can add them to its container later.
        fightWithPhotoLayout = inflater.inflate(R.layout.fightwithphoto_layout, null);
        fakeXLayout = inflater.inflate(R.layout.fakex_layout, null);
        fightWithPhotoView = (FightWithPhotoView) fightWithPhotoLayout.findViewById(R.id.fightphoto_layout);
        fakeXView = (FakeXView) fakeXLayout.findViewById(R.id.fakex_view);
        bgMakerTab = (TextView) rootView.findViewById(R.id.bgmaker_tv);
        fakeXTab = (TextView) rootView.findViewById(R.id.fakex_tv);
        notifyLayout = rootView.findViewById(R.id.notify_layout);
        notifyCheckBtn = (Button) rootView.findViewById(R.id.notify_check_btn);
        notifyDeleteImg = (ImageView) rootView.findViewById(R.id.notify_delete_img);
        notifyText = (TextView) rootView.findViewById(R.id.notify_tv);

        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_layout);
        retryText = (TextView) rootView.findViewById(R.id.net_err_try_tv);

        msViewPager = (VBGViewPager) rootView.findViewById(R.id.ms_viewpager);

        // The list order sets the page order, which the tab listeners depend on: index 0 is FakeX
        // and index 1 is the fight-with-photo layout.
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(fakeXLayout);
        viewList.add(fightWithPhotoLayout);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
        msViewPager.setAdapter(adapter);
        msViewPager.setCurrentItem(0);
        msViewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void bindTabClicks() {
        bgMakerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes anything when page 1 is not already current; unlike the FakeX tab,
                // this path does not recheck the network.
                if (msViewPager.getCurrentItem() != 1) {
                    msViewPager.setCurrentItem(1);
                    TranslateAnimation ta = new TranslateAnimation(tabOffset, tabOffset * 2 + tabWidth, 0, 0);
                    ta.setDuration(300);
                    ta.setFillAfter(true);
                    bgMakerTab.setTextColor(Color.parseColor("#ffffff"));
                    fakeXTab.setTextColor(getResources().getColor(R.color.select));
                }
            }
        });

        fakeXTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msViewPager.getCurrentItem() != 0) {
                    msViewPager.setCurrentItem(0);
                    TranslateAnimation ta = new TranslateAnimation(tabOffset * 2 + tabWidth, 0, 0, 0);
                    ta.setDuration(300);
                    ta.setFillAfter(true);
                    fakeXTab.setTextColor(Color.parseColor("#ffffff"));
                    bgMakerTab.setTextColor(getResources().getColor(R.color.select));
                    // Choosing the FakeX page rechecks the network and swaps the pager for the
                    // error layout when it is unavailable.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        msViewPager.setVisibility(View.INVISIBLE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        msViewPager.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views reload even though only one page is visible; the error layout is
                // hidden whatever the result of the check that follows.
                msViewPager.setVisibility(View.VISIBLE);
                fakeXView.reload();
                fightWithPhotoView.reload();
                netErrorLayout.setVisibility(View.GONE);
                NetworkUtils.checkNetwork(getActivity());
            }
        });
    }


    /**
     * Page last seen by the listener, used to tell a real page change from a repeat selection.
     */
    private int currentPage = 0;

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        int initialOffset = tabOffset * 2 + tabWidth;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (currentPage != position) {
                TranslateAnimation ta = null;
                switch (currentPage) {
                    case 0:
                        ta = new TranslateAnimation(tabOffset, tabOffset * 2 + tabWidth, 0, 0);
                        break;
                    case 1:
                        ta = new TranslateAnimation(tabOffset * 2 + tabWidth, 0, 0, 0);
                        break;
                }
                ta.setDuration(300);
                ta.setFillAfter(true);
                // Updated only on an actual change, so selecting the same page twice does nothing.
                currentPage = position;
            }

        }
    }

    /**
     * Pages are the same View instances every time: instantiateItem adds the stored view and
     * destroyItem removes it, so a page keeps its state while off screen.
     */
    public class ViewListPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

    }

    @Override
    public void onNetStatusChanged(int index, int statusCode) {
        // The available case hides the error layout and shows the pager again.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            msViewPager.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
        } else {
            msViewPager.setVisibility(View.INVISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        // Runs after the availability check, so index 0 always ends with the error layout showing,
        // even when the network is up.
        if (index == 0) {
            msViewPager.setVisibility(View.INVISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the error layout is toggled here; the pager's visibility is left as it was.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one top-level category's child categories as scrollable tabs, each backed by its own child
 * fragment. The arguments read in onAttach pick the category, scene and starting tab, and
 * onActivityCreated then binds views, links the TabLayout to the ViewPager and requests the
 * category tree for the scene. parseCategories turns a successful reply into parallel id and name
 * lists, and initViewPager builds one fragment per name: a RecommendFragment for the child with
 * the special name, and a CategoryItemFragment for every other child. Failed requests show the
 * network error layout, whose retry text shows the loading layout and requests again; bad or empty
 * replies show the empty layout.
 */
package com.iflytek.mea.vbgvideo.home;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.bean.BigMakerItem;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.wsagvideo.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CategoryTabFragment extends Fragment {
    private final static String TAG = CategoryTabFragment.class.getSimpleName();
    private View contentView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    /**
     * Passed unchanged to the RecommendFragment.
     */
    private int bannerIndex;
    /**
     * Ids and names of the children of the special child, filled together so that index k in each
     * list describes the same entry; they stay null until a reply contains such children.
     */
    private ArrayList<String> thirdCategoryIds;
    private ArrayList<String> thirdCategoryNames;
    /**
     * Index into the reply's top-level category list; it defaults to 0 when the argument is
     * missing.
     */
    private int categoryIndex;
    /**
     * Tab titles; the adapter keeps a reference to this same list, so clearing and refilling it
     * also changes the titles it reports.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> categoryIds = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View rootView;
    private List<Fragment> fragments;
    private ImageView loadingImage;
    /**
     * Appended to the categories URL and passed to every child fragment; scene 2 also shows the
     * hint view.
     */
    private int scene = 1;
    private LinearLayout netErrorLayout;
    private TextView retryText;

    /**
     * Tab position of the child whose name matches the special name, or -1 while none has matched.
     */
    private int recommendIndex = -1;

    private View hitTipsView;
    /**
     * Tab to select once the pager is built; -1 when the argument is absent, and 0 is skipped
     * because the pager already starts there.
     */
    private int popIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; bindViews runs in onActivityCreated, after the layout
        // exists.
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryIndex = bundle.getInt("i");
            bannerIndex = bundle.getInt("bannerIndex");
            Log.d(TAG, "onAttach: " + bannerIndex);
            scene = bundle.getInt("scene");
            // Unlike the other keys, the missing case falls back to -1 rather than 0.
            popIndex = bundle.getInt("popindex", -1);
            Log.d(TAG, "onAttach: " + scene);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews must run first, because initViews and the request callbacks use the views it
        // looks up.
        bindViews(rootView);
        initViews();
        loadCategories();
    }

    private void loadCategories() {
        // The scene number is appended to the base URL, e.g. scene 1 gives the base URL followed
        // by "1".
        String url = AppConfig.categoriesUrl + scene;
        // Only the retry path calls showLoading; both callbacks hide the loading layout whatever
        // state it is in.
        HttpClient.getInstance(getContext()).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                contentView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, String response) {
                hideLoading();
                parseCategories(response);
            }
        });
    }

    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_title);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        setupTabs();

    }

    /**
     * Receives categoryNames and reads ids by the same index from categoryIds, so the two lists
     * must line up entry for entry.
     */
    private void initViewPager(List<String> list) {
        fragments = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Example: for children named A, the special name and C, recommendIndex is 1, so tab 1
            // gets a RecommendFragment and tabs 0 and 2 get CategoryItemFragments.
            if (recommendIndex != -1 && i == recommendIndex) {
                RecommendFragment recommendFragment = new RecommendFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("thirdCatagoryIds", thirdCategoryIds);
                bundle.putStringArrayList("thirdCatagoryNames", thirdCategoryNames);
                bundle.putInt("bannerIndex", bannerIndex);
                bundle.putInt("scene", scene);
                bundle.putString("id", categoryIds.get(recommendIndex));
                recommendFragment.setArguments(bundle);
                fragments.add(recommendFragment);
            } else {
                Bundle bundle = new Bundle();
                CategoryItemFragment categoryItemFragment = new CategoryItemFragment();
                bundle.putString("id", categoryIds.get(i));
                bundle.putInt("scene",scene);
                categoryItemFragment.setArguments(bundle);
                fragments.add(categoryItemFragment);
            }
        }
        // The adapter is only attached when there is at least one tab; parseCategories only calls
        // this with a non-empty list.
        if (size > 0) {
            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, list);
            viewPager.setAdapter(adapter);
        }

        if (popIndex != -1 && popIndex != 0) {
            viewPager.setCurrentItem(popIndex);
            Log.d(TAG, "initViewpager: popindex " + popIndex);
        }

    }

    private void setupTabs() {
        // Linking the views before the adapter exists lets the TabLayout refill its tabs from the
        // adapter's page titles once setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Keeps every page's fragment attached and toggles its visibility, so pages are hidden and
     * shown as the user swipes rather than having their views torn down.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            fragmentManager = fm;
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position, so the fragments list order must
            // match the titles order.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class attaches the fragment or finds the one it already added; the show is
            // needed because destroyItem may have hidden it earlier.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // commitAllowingStateLoss lets the transaction go through even after the host has
            // saved its state, at the cost of that change possibly not being restored.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        // 页面移出时只隐藏 Fragment，不销毁
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d(TAG, "getPageTitle: " + titles.get(position));
            return titles.get(position);
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The application context is used for Glide, which ties the GIF load to the application
        // rather than to this fragment's lifecycle.
        Glide.with(NetworkUtils.getAppContext())
                .load(R.drawable.home_loading)
                .asGif()
                .into(loadingImage);
    }

    private void hideLoading() {
        // INVISIBLE keeps the layout's space, unlike GONE.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    private void bindViews(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_error_layout);
        retryText = (TextView) view.findViewById(R.id.net_err_try_tv);
        contentView = view.findViewById(R.id.view);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_work_layout);
        loadingImage = (ImageView) view.findViewById(R.id.propt_img);

        hitTipsView = view.findViewById(R.id.hit_tips);
        if (scene == 2) {
            hitTipsView.setVisibility(View.VISIBLE);
        }

        // The first network check only affects what is visible; loadCategories still runs
        // afterwards and its error callback shows the same error layout.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            contentView.setVisibility(View.INVISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        // Retry hides the error layout and shows the content before the new request, so the
        // loading layout appears while it runs.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                showLoading();
                loadCategories();
            }
        });
    }

    private void parseCategories(String response) {
        BigMakerItem bigMakerItem = JsonUtils.fromJson(response, BigMakerItem.class);
        // A reply counts as a success only when it parses, its desc equals the expected text and
        // its code is "0000"; anything else shows the empty layout.
        if (bigMakerItem != null && "成功".equals(bigMakerItem.getDesc()) && "0000".equals(bigMakerItem.getCode())) {
            List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos = bigMakerItem.getResult().getCategoryDtos();
            if (categoryDtos != null && categoryDtos.size() != 0) {
                int size = categoryDtos.size();
                // If categoryIndex is not below the number of top-level categories, nothing on
                // screen changes and no tabs are built.
                if (categoryIndex < size) {
                    Log.d(TAG, "parseBigmakerItem: categoryDtos=" + categoryDtos.size());
                    List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> childCategorys = categoryDtos.get(categoryIndex).getChildCategorys();
                    if (childCategorys != null && childCategorys.size() != 0) {
                        int sizeChild = childCategorys.size();
                        Log.d(TAG, "parseBigmakerItem: childCategorys=" + sizeChild);
                        // A reply after a retry replaces the tabs instead of adding to them.
                        categoryIds.clear();
                        categoryNames.clear();
                        for (int i = 0; i < sizeChild; i++) {
                            String name = childCategorys.get(i).getName();
                            int id = childCategorys.get(i).getId();
                            // Ids are stored as strings, e.g. id 12 becomes "12", because the
                            // child fragments receive them as string arguments.
                            categoryIds.add("" + id);
                            categoryNames.add(name);
                            // If several children carry the special name, the last one's index is
                            // kept.
                            if ("推荐".equals(childCategorys.get(i).getName())) {
                                recommendIndex = i;
                                Log.d(TAG, "parseBigmakerItem: n=" + recommendIndex);
                            }
                        }
                        if (recommendIndex != -1) {
                            Log.d(TAG, "parseBigmakerItem:recommendIndex " + recommendIndex);
                            // The special child's own children become the RecommendFragment's
                            // third-level lists.
                            List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX.ChildCategorysBean> thirdCategorys = childCategorys.get(recommendIndex).getChildCategorys();
                            if (thirdCategorys != null && thirdCategorys.size() > 0) {
                                int thirdCount = thirdCategorys.size();
                                // Lists are created on first use and cleared on later replies, so
                                // a retry replaces the entries instead of appending to them.
                                if (thirdCategoryIds == null) {
                                    thirdCategoryIds = new ArrayList<>();
                                } else {
                                    thirdCategoryIds.clear();
                                }
                                if (thirdCategoryNames == null) {
                                    thirdCategoryNames = new ArrayList<>();
                                } else {
                                    thirdCategoryNames.clear();
                                }
                                Log.d(TAG, "parseBigmakerItem:三级标签的size= " + thirdCount);
                                for (int k = 0; k < thirdCount; k++) {
                                    String thirdCategoryName = thirdCategorys.get(k).getName();
                                    thirdCategoryNames.add(thirdCategoryName);
                                    int thirdCategoryId = thirdCategorys.get(k).getId();
                                    thirdCategoryIds.add("" + thirdCategoryId);
                                }
                            }
                        }
                        // Rebuilds all fragments and sets a new adapter on every successful reply.
                        initViewPager(categoryNames);
                    } else {
                        contentView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                contentView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            contentView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

}

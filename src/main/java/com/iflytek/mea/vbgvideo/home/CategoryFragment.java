/*
 * Shows one top-level category page: a header titled tvName and a child CategoryTabFragment that
 * holds its second-level tabs. When secondCategory is given, it first fetches the category tree
 * and looks for that name among the children of the top-level entry at firstCategoryIndex, then
 * passes that position so the matching tab opens. With no secondCategory, or when the lookup fails
 * or finds nothing, it passes -1.
 */
package com.iflytek.mea.vbgvideo.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.mea.vbgvideo.bean.BigMakerItem;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.wsagvideo.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 一个一级分类的页面：标题为 tvName，内容为其二级分类的 tab；给了 secondCategory 时打开它那一页
 */
public class CategoryFragment extends Fragment {
    /**
     * These fields are set by the code that creates the fragment, before it is attached; they are
     * not in the arguments Bundle. categoryFlag is appended to the categories URL and is also
     * passed on as the scene.
     */
    public int categoryFlag;
    public String tvName;
    public int firstCategoryIndex;
    public String secondCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        TitleHeaderView titleHeader = (TitleHeaderView) rootView.findViewById(R.id.title_layout);
        titleHeader.setTitle(tvName);
        titleHeader.setMenuText("");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (secondCategory == null) {
            showTabs(-1);
        } else {
            findSecondCategoryTab();
        }
    }

    /**
     * The tab of secondCategory is its place among the children of the chosen top-level category.
     */
    private void findSecondCategoryTab() {
        HttpClient.getInstance(getContext()).get(AppConfig.categoriesUrl + categoryFlag, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showTabs(-1);
            }

            @Override
            public void onResponse(Call call, String response) {
                int popIndex = -1;
                BigMakerItem item = JsonUtils.fromJson(response, BigMakerItem.class);
                // A failure in any of the null checks or in the size check leaves popIndex at -1,
                // so a malformed response still shows the tabs.
                if (item != null && item.getResult() != null && item.getResult().getCategoryDtos() != null
                        && firstCategoryIndex < item.getResult().getCategoryDtos().size()) {
                    List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> children =
                            item.getResult().getCategoryDtos().get(firstCategoryIndex).getChildCategorys();
                    // The loop does not stop at a match, so if two children share a name the later
                    // index wins. For example, with children "Hot" and "New" and secondCategory
                    // "New", popIndex becomes 1.
                    for (int i = 0; children != null && i < children.size(); i++) {
                        if (secondCategory.equals(children.get(i).getName())) {
                            popIndex = i;
                        }
                    }
                }
                showTabs(popIndex);
            }
        });
    }

    private void showTabs(int popIndex) {
        // The response can arrive after the fragment has been removed; this check stops a
        // transaction on a detached fragment.
        if (!isAdded()) {
            return;
        }
        CategoryTabFragment tabFragment = new CategoryTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("i", firstCategoryIndex);
        bundle.putInt("scene", categoryFlag);
        bundle.putInt("popindex", popIndex);
        tabFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even when the response comes after
        // state was saved, where commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.category_content, tabFragment).commitAllowingStateLoss();
    }
}

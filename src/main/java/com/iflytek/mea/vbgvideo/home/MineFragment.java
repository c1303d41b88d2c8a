/*
 * Shows the stored user's nickname plus the titles of their favorites and works. loadUserInfo
 * starts three independent requests, for user info, favorites and works; each callback updates its
 * own field and calls refreshView, so the screen fills in piece by piece, in any order. The
 * current user is read afresh from UserManager on each call, so a logout is seen at the next
 * refresh, which clears the data. refreshView does nothing before the view exists; the fields keep
 * their values and are shown when onCreateView runs.
 */
package com.iflytek.mea.vbgvideo.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.bean.TemplateListBean;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.db.UserManager;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.wsagvideo.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的：当前用户的信息、收藏与作品；未登录时都不显示
 */
public class MineFragment extends Fragment {
    /**
     * rootView is null until onCreateView runs, and that null is what refreshView checks.
     */
    private View rootView;
    /**
     * null means no nickname is known, and the name view then shows the not-logged-in text.
     */
    private String nickName;
    private final List<TemplateDetail> collects = new ArrayList<>();
    private final List<TemplateDetail> works = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        refreshView();
        return rootView;
    }

    private User currentUser() {
        // The context comes from NetworkUtils rather than from the fragment.
        return UserManager.getInstance(NetworkUtils.getAppContext()).getCurrentUser();
    }

    /**
     * Loads the stored user's info, favorites and works; with nobody logged in clears them.
     */
    public void loadUserInfo(Context context) {
        User user = currentUser();
        if (user == null) {
            nickName = null;
            collects.clear();
            works.clear();
            refreshView();
            return;
        }
        // An error on the info request is ignored, so a failure keeps the previous nickname.
        HttpClient.getInstance(context).get(AppConfig.userInfoUrl + user.getUserId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String response) {
                LoginResponse info = JsonUtils.fromJson(response, LoginResponse.class);
                if (info != null && "0000".equals(info.getCode()) && info.getResult() != null
                        && info.getResult().getiUserAccountDto() != null) {
                    nickName = info.getResult().getiUserAccountDto().getNickName();
                    refreshView();
                }
            }
        });
        // Both list loads start right after the info request, without waiting for it.
        refreshCollectList();
        refreshWorks();
    }

    /**
     * Called on its own, this reloads only the favorites; without a user it empties them at once
     * instead of sending a request.
     */
    public void refreshCollectList() {
        User user = currentUser();
        if (user == null) {
            collects.clear();
            refreshView();
        } else {
            loadList(AppConfig.favoriteGetUrl + "userId=" + user.getUserId(), collects);
        }
    }

    public void refreshWorks() {
        User user = currentUser();
        if (user == null) {
            works.clear();
            refreshView();
        } else {
            loadList(AppConfig.userVideoListUrl + "userId=" + user.getUserId(), works);
        }
    }

    /**
     * target is one of the two list fields. It is replaced wholesale only on a "0000" response
     * with a result, so a failed or rejected load keeps the old entries.
     */
    private void loadList(String url, final List<TemplateDetail> target) {
        HttpClient.getInstance(NetworkUtils.getAppContext()).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String response) {
                TemplateListBean list = JsonUtils.fromJson(response, TemplateListBean.class);
                if (list != null && "0000".equals(list.getCode()) && list.getResult() != null) {
                    target.clear();
                    target.addAll(list.getResult());
                    refreshView();
                }
            }
        });
    }

    public void refreshView() {
        if (rootView == null) {
            return;
        }
        TextView nameTv = (TextView) rootView.findViewById(R.id.user_name_tv);
        nameTv.setText(nickName == null ? getString(R.string.not_logged_in) : nickName);
        // Both lists are rebuilt in full on every call, even when only one of them changed.
        showTitles((LinearLayout) rootView.findViewById(R.id.collect_list), collects);
        showTitles((LinearLayout) rootView.findViewById(R.id.works_list), works);
    }

    private void showTitles(LinearLayout layout, List<TemplateDetail> entries) {
        layout.removeAllViews();
        for (TemplateDetail entry : entries) {
            TextView title = new TextView(getContext());
            title.setText(entry.getTitle());
            // These padding values are raw pixels, not density-independent units.
            title.setPadding(0, 8, 0, 8);
            layout.addView(title);
        }
    }
}

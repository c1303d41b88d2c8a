/*
 * Loads one or more template lists and shows their titles in a plain ListView. By default it loads
 * the first 20 templates of the category given in the "id" argument. Subclasses override listUrls
 * to load other lists and opensTemplates to turn off the click that opens TemplateDetailActivity.
 * Each response appends to entries and to the adapter together, so a row's position is also its
 * index in entries.
 */
package com.iflytek.mea.vbgvideo.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.bean.MetadataResolution;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.bean.TemplateListBean;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 一个分类（参数 "id"）的模板列表；点一个模板打开模板详情。子类换掉要加载的列表。
 */
public class CategoryFragment2 extends Fragment {
    /**
     * Kept parallel to the adapter's titles: both are only ever appended, in the same callback, so
     * they stay the same length and order.
     */
    private final List<TemplateDetail> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        if (opensTemplates()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openTemplate(entries.get(position));
                }
            });
        }
        // With several URLs, rows appear in the order the responses arrive, not the order of the
        // list. An empty list loads nothing.
        for (String url : listUrls()) {
            load(url);
        }
        return listView;
    }

    protected List<String> listUrls() {
        return Collections.singletonList(templatesUrl(getArguments().getString("id")));
    }

    protected boolean opensTemplates() {
        return true;
    }

    /**
     * For category "12" this gives templatesByPageUrl + "categoryId=12&pageIndex=0&pageSize=20",
     * which is always the first page.
     */
    static String templatesUrl(String categoryId) {
        return AppConfig.templatesByPageUrl + "categoryId=" + categoryId + "&pageIndex=0&pageSize=20";
    }

    private void load(String url) {
        HttpClient.getInstance(getContext()).get(url, new StringCallback() {
            // A failed request is ignored, which leaves the list as it was, with no retry.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String response) {
                TemplateListBean list = JsonUtils.fromJson(response, TemplateListBean.class);
                // Rows are added only for code "0000" with a non-null result; any other response
                // is dropped without notice.
                if (list != null && "0000".equals(list.getCode()) && list.getResult() != null) {
                    for (TemplateDetail entry : list.getResult()) {
                        entries.add(entry);
                        adapter.add(entry.getTitle());
                    }
                }
            }
        });
    }

    private void openTemplate(TemplateDetail template) {
        // The chosen template is also stored in the shared static AppConfig.selectedTemplate,
        // where code outside this fragment can read it.
        AppConfig.selectedTemplate = template;
        Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
        intent.putExtra("id", template.getId());
        intent.putExtra("title", template.getTitle());
        intent.putExtra("cover", template.getCover());
        // A missing "scene" argument sends 0.
        intent.putExtra("scene", getArguments().getInt("scene"));
        // The misspelt key must match the one TemplateDetailActivity reads; 2 marks a portrait
        // template and 1 a landscape one.
        intent.putExtra("reoslutionIndex", isPortrait(template.getMetadata()) ? 2 : 1);
        startActivity(intent);
    }

    /**
     * True when the metadata's resolution is width*height with width below height.
     */
    static boolean isPortrait(String metadata) {
        MetadataResolution resolution = JsonUtils.fromJson(metadata, MetadataResolution.class);
        if (resolution == null || resolution.getResolution() == null) {
            return false;
        }
        // "1080*1920" splits into "1080" and "1920" and gives true, while "1920*1080" gives false.
        // A value that does not have exactly two parts, or has a part that is not a number such as
        // "1080*x", also gives false.
        String[] size = resolution.getResolution().split("\\*");
        try {
            return size.length == 2 && Integer.parseInt(size[0].trim()) < Integer.parseInt(size[1].trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

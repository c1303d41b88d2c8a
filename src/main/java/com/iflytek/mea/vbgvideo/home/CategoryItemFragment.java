package com.iflytek.mea.vbgvideo.home;

/**
 * 分类页中一个二级分类的模板列表
 */
public class CategoryItemFragment extends CategoryFragment2 {
}

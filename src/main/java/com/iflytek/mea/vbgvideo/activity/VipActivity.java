package com.iflytek.mea.vbgvideo.activity;

/**
 * 会员中心（页面尚未实现，只作为跳转目标）
 */
public class VipActivity extends VBGBaseActivity {
}

package com.iflytek.mea.vbgvideo.activity;

/**
 * 登录（页面尚未实现，只作为跳转目标）
 */
public class LoginActivity extends VBGBaseActivity {
}

package com.iflytek.mea.vbgvideo.activity;

/**
 * 账户余额（页面尚未实现，只作为跳转目标）
 */
public class AccountBalanceActivity extends VBGBaseActivity {
}

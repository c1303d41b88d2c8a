package com.iflytek.mea.vbgvideo.activity;

/**
 * 草稿箱（页面尚未实现，只作为跳转目标）
 */
public class DraftBoxActvitiy extends VBGBaseActivity {
}

package com.zalmevia.im.activity.recommend;

/**
 * 推荐模块监听
 */
public interface RecommendListener {
    /** 选择新建聊天 **/
    void onNewChat();

    /** 选择已有群聊 **/
    void onGroupChat();

    /** 选择关闭信息卡片模块 **/
    void onClose();

    /** 选择退出搜索 **/
    void onSearchDismissed();
}

/*
 * Card kinds. Each holds a String.format template whose single %s takes the recipient's name;
 * getTemplate and toString both return it.
 */
package com.zalmevia.im.activity.recommend;

/** 信息卡片的类型 **/
public enum RecommendCard {
    /** 公众号名片 **/
    PS("将公众号名片发送给%s？");

    /** 默认信息卡片模板 **/
    String template;

    int code = 1000;

    RecommendCard(String template) {
        this.template = template;
    }

    /**
     * 获取默认信息卡片对应的模板
     *
     * @return 模板
     */
    public final String getTemplate() {return template;}

    @Override
    public final String toString() {
        return template;
    }
}

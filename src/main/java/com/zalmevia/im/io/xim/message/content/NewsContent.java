/*
 * Carries a list of articles, each with a title, digest, cover URL and link; the list starts empty
 * and grows through addArticle.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

import java.util.LinkedList;
import java.util.List;

public class NewsContent extends MessageContent {

    List<Article> articles;

    public NewsContent() {
        this.articles = new LinkedList<>();
    }

    /**
     * Only the first article's title is used. An empty list, a null first entry or a null first
     * title gives the fixed literal, even if later articles have titles.
     */
    @Override
    public final String getSummary() {
        if (articles != null && articles.size() > 0 && articles.get(0) != null && articles.get(0).title != null) {
            String summary = articles.get(0).title;
            return summary == null? "": summary;
        } else {
            return "[多图文消息]";
        }
    }

    public final void addArticle(Article article) {
        articles.add(article);
    }

    /**
     * Returns the live list, so changes made through it show up in getSummary.
     */
    public final List<Article> getArticles() {
        return articles;
    }

    public static final class Article implements java.io.Serializable {
        public String title;
        public String digest;
        public String coverUrl;
        public String url;

        public Article(String title, String digest, String coverUrl, String url) {
            this.title = title;
            this.digest = digest;
            this.coverUrl = coverUrl;
            this.url = url;
        }
    }
}

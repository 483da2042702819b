/*
 * Wraps a contact for the searchable picker list. The contact supplies the name, pageInfo holds
 * the pinyin that is filled in before matching, and searchInfo carries the match data that is
 * passed on for highlighting. getType returns that pinyin holder rather than any kind of entry.
 */
package com.zalmevia.im.activity.notice.send.select;

import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.util.PinYinUtils;

public final class UserEntry implements SearchResultItem {
    public String displayName;
    public String remark;
    private PinYinUtils.PinYinElement pageInfo = new PinYinUtils.PinYinElement();
    public SearchElement searchInfo = new SearchElement();
    public ContactItem contact;

    @Override
    public PinYinUtils.PinYinElement getType() {
        return this.pageInfo;
    }

    @Override
    public SearchElement getSearchElement() {
        return this.searchInfo;
    }

    @Override
    public String getName() {
        return this.contact != null ? this.contact.getName() : null;
    }
}

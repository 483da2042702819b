package com.zalmevia.im.activity.search;

import com.zalmevia.im.util.PinYinUtils;

public interface SearchResultItem {

    /**
     * Gets the search element.
     * 
     * @return The search element.
     */
    public SearchElement getSearchElement();

    /**
     * Gets the name.
     * 
     * @return The name.
     */
    public String getName();

    /**
     * Gets the type.
     * 
     * @return The type.
     */
    public PinYinUtils.PinYinElement getType();
}

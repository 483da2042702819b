package com.zalmevia.im.activity.search;

public final class SearchElement {

    /**
     * Creates a new instance.
     */
    public SearchElement() { }

    /**
     * Start index of the relevant search characters.
     */
    public int startIndex = -1;

    /**
     * End index of the relevant search characters.
     */
    public int endIndex = -1;

    /**
     * Resets this element by setting the internal position indexes to {@code -1}.
     */
    public void reset() {
        this.startIndex = -1;
        this.endIndex = -1;
    }

    @Override
    public String toString() {
        return "SearchElement [startIndex=" + startIndex + ", endIndex=" + endIndex + "]";
    }
}

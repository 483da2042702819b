/*
 * Models a PS menu as a tree of MenuItem objects: MainButtonList and SubButtonList each own a
 * mutable children list, and the link, edit and dev buttons are leaves. Every class returns one
 * fixed MenuItemType, so a caller switches on getType and casts to reach class-specific public
 * fields such as name, url or content. The children lists accept any MenuItem, so the two-level
 * shape described on MenuItemType is kept by the code that builds the tree, not by these types.
 * Only EditButton and DevButton return a tip and extra; the other three return null for both.
 */
package com.zalmevia.im.io.ps.model;

import java.util.LinkedList;
import java.util.List;

public final class PsMenu {

    /**
     * 菜单项
     */
    public interface MenuItem {

        /**
         * Fixed to false for MainButtonList; the other classes return the flag passed to their
         * constructor.
         */
        boolean isEnabled();

        String getTip();

        /**
         * Each implementation returns a single constant, which tells the caller which class to
         * cast to.
         */
        MenuItemType getType();

        String getExtra();
    }

    /**
     * 菜单项类型。PS的菜单分为两个层级，主按钮列表为{@link MenuItemType#MAIN_BTN_LIST},二级菜单项目称为子按钮列表。
     */
    public enum MenuItemType {
        /**
         * 主按钮列表
         */
        MAIN_BTN_LIST,
        /**
         * 子按钮列表
         */
        SUB_BTN_LIST,
        /**
         * 跳转链接。
         */
        LINK,
        /**
         * 编辑型点击。
         */
        EDIT_CLICK,
        /**
         * 开发型点击。
         */
        DEV_CLICK
    }

    /**
     * 主按钮列表。
     */
    public static final class MainButtonList implements MenuItem {

        public MainButtonList() {

        }

        /**
         * Starts empty and is public, so items are added directly; LinkedList keeps them in
         * insertion order.
         */
        public List<MenuItem> children = new LinkedList<MenuItem>();

        @Override
        public final boolean isEnabled() {
            return false;
        }

        @Override
        public final String getTip() {
            return null;
        }

        @Override
        public final MenuItemType getType() {
            return MenuItemType.MAIN_BTN_LIST;
        }

        @Override
        public final String getExtra() {
            return null;
        }
    }

    /**
     * 子按钮列表
     */
    public static final class SubButtonList implements MenuItem {

        public String name;
        /**
         * Package-private and set only in the constructor, so code outside this package cannot
         * change it after construction.
         */
        boolean enabled;

        public SubButtonList(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        public List<MenuItem> children = new LinkedList<MenuItem>();

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final String getTip() {
            return null;
        }

        @Override
        public final MenuItemType getType() {
            return MenuItemType.SUB_BTN_LIST;
        }

        @Override
        public final String getExtra() {
            return null;
        }
    }

    /**
     * “跳转链接”类型的菜单项。
     */
    public static final class LinkButton implements MenuItem {

        public String name;
        public String url;
        boolean enabled;

        /**
         * The url is stored as given, with no check here.
         */
        public LinkButton(String name, String url, boolean enabled) {
            this.name = name;
            this.url = url;
            this.enabled = enabled;
        }

        @Override
        public final MenuItemType getType() {
            return MenuItemType.LINK;
        }

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final String getTip() {
            return null;
        }

        @Override
        public final String getExtra() {
            return null;
        }
    }

    /**
     * “编辑型点击”类型的菜单项。
     */
    public static final class EditButton implements MenuItem {

        public String name;
        /**
         * Picks one of TXT, IMG, VOICE or IMG_TXT for the content string beside it.
         */
        public EditContentType contentType;
        public String content;
        boolean enabled;
        String tip;
        String extra;

        public EditButton(String name, EditContentType contentType, String content, String tip, String extra, boolean enabled) {
            this.name = name;
            this.contentType = contentType;
            this.content = content;
            this.tip = tip;
            this.extra = extra;
            this.enabled = enabled;
        }

        @Override
        public final MenuItemType getType() {
            return MenuItemType.EDIT_CLICK;
        }

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final String getTip() {
            return tip;
        }

        @Override
        public final String getExtra() {
            return extra;
        }

        public enum EditContentType {
            TXT, IMG, VOICE, IMG_TXT
        }
    }

    /**
     * “开发型点击”类型的菜单项。
     */
    public static final class DevButton implements MenuItem {

        public String name;
        boolean enabled;
        String tip;
        String extra;

        /**
         * Argument order differs from EditButton, which takes contentType and content between name
         * and tip.
         */
        public DevButton(String name, String tip, String extra, boolean enabled) {
            this.name = name;
            this.extra = extra;
            this.tip = tip;
            this.enabled = enabled;
        }

        @Override
        public final MenuItemType getType() {
            return MenuItemType.DEV_CLICK;
        }

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final String getTip() {
            return tip;
        }

        @Override
        public final String getExtra() {
            return extra;
        }
    }
}

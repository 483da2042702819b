/*
 * Builds a menu tree from the data of a menu request and hands it to a Receiver, caching parsed
 * menus in the manager's menuCache under the app id. Entries are parsed recursively by type into
 * link, click and sub-list items. An entry that fails or has an unrecognised type is dropped
 * rather than failing the whole menu. Errors and exceptions also deliver a MainButtonList, empty
 * in that case, so a non-null receiver gets a list for every outcome.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Receiver;

final class MenuCallback implements PsManager.PsCallback {

    final PsManager manager;
    final Receiver callback;
    final String appId;

    MenuCallback(final PsManager manager, final String appId, final Receiver callback) {
        this.manager = manager;
        this.appId = appId;
        this.callback = callback;
    }

    /**
     * Returns null for an unknown type, an unknown click content type, or any exception, so
     * callers can skip the entry. With dev set, a click entry's param is kept as a plain string.
     * Otherwise param must be an object: its type picks the EditButton content kind, its value
     * becomes the content, and its full JSON text is stored as well.
     */
    private PsMenu.MenuItem parseMenuItem(final boolean dev, final JSONObject it) {
        PsMenu.MenuItem itemButton = null;
        try {
            String title = it.getString("name");
            String category = it.getString("type");
            if ("link".equals(category)) {
                // 链接菜单
                String link = it.getString("param");

                itemButton = new PsMenu.LinkButton(title, link, dev);
            } else if ("click".equals(category)) {
                // 发送信息
                if (dev) {
                    itemButton = new PsMenu.DevButton(title, category, it.getString("param"), dev);
                } else {
                    JSONObject extraJson = it.getJSONObject("param");
                    String contentCategory = extraJson.getString("type");
                    String content = extraJson.getString("value");

                    if ("text".equals(contentCategory)) {
                        itemButton = new PsMenu.EditButton(title, PsMenu.EditButton.EditContentType.TXT, content, category, extraJson.toJSONString(), dev);
                    } else if ("image".equals(contentCategory)) {
                        itemButton = new PsMenu.EditButton(title, PsMenu.EditButton.EditContentType.IMG, content, category, extraJson.toJSONString(), dev);
                    } else if ("voice".equals(contentCategory)) {
                        itemButton = new PsMenu.EditButton(title, PsMenu.EditButton.EditContentType.VOICE, content, category, extraJson.toJSONString(), dev);
                    } else if ("news".equals(contentCategory)) {
                        itemButton = new PsMenu.EditButton(title, PsMenu.EditButton.EditContentType.IMG_TXT, content, category, extraJson.toJSONString(), dev);
                    }
                }
            } else if ("subBtn".equals(category)) {
                // 菜单项列表
                itemButton = new PsMenu.SubButtonList(title, dev);
                // Nested entries are parsed recursively. A child that fails comes back null and is
                // skipped.
                for (final JSONObject m : it.getJSONArray("param").toArray(new JSONObject[0])) {
                    PsMenu.MenuItem subItemBtn = parseMenuItem(dev, m);
                    if (subItemBtn != null) {
                        ((PsMenu.SubButtonList) itemButton).children.add(subItemBtn);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(PsManager.class.getName(), e.getMessage(), e);
            return null;
        }

        return itemButton;
    }

    @Override
    public final void onError(int code, String msg) {
        // The error is only logged; the receiver gets an empty list and nothing is cached.
        Log.e(PsManager.class.getName(), String.format("code: %d", code));
        if (callback != null) {
            callback.receive(new PsMenu.MainButtonList());
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast sits outside the try, so non-object data throws back into JsonResponseHandler.
        // That handler then calls onException here, and the receiver gets an empty list.
        JSONObject jsonData = (JSONObject) data;

        // 解析菜单
        PsMenu.MainButtonList menuItems = new PsMenu.MainButtonList();
        if (jsonData != null) {
            try {
                // getBooleanValue yields false when the field is absent, so a reply without these
                // flags is treated as an enabled, non-dev menu.
                boolean dev = jsonData.getBooleanValue("dev");
                boolean disabled = jsonData.getBooleanValue("disabled");
                String menu = jsonData.getString("menu");

                // A disabled or absent menu delivers the empty list and leaves the cache
                // untouched, so the next getMenu call asks the server again. A menu whose entries
                // all fail to parse is still cached, as an empty list.
                if (!disabled && menu != null) {
                    // menu holds the array as JSON text, hence the second parse.
                    for (JSONObject it : JSON.parseArray(menu).toArray(new JSONObject[0])) {
                        PsMenu.MenuItem pair = parseMenuItem(dev, it);
                        if (pair != null) {
                            menuItems.children.add(pair);
                        }
                    }
                    // 放入缓存
                    manager.menuCache.put(appId, new Pair<>(menuItems, System.currentTimeMillis()));
                }
            } catch (Exception e) {
                Log.e(PsManager.class.getName(), e.getMessage(), e);
            }
        }

        if (callback != null) {
            callback.receive(menuItems);
        }
    }

    @Override
    public final void onException(Throwable error) {
        Log.e(PsManager.class.getName(), error.getMessage(), error);
        if (callback != null) {
            callback.receive(new PsMenu.MainButtonList());
        }
    }
}

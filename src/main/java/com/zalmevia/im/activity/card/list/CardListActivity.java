/*
 * Lets the user pick a class or a friend from an indexed, searchable contact list and returns the
 * choice to the caller as an activity result. onCreate adds a ContactFragment to the container and
 * connects the search box to it through SearchTextWatcher. The fragment builds its rows once in
 * onActivityCreated, classes first and then friends. On each keystroke, filter narrows the shared
 * visibleItems list. Tapping a row calls returnResult, which packs the item's id, names, image and
 * a numeric CardType id into extras and finishes.
 */
package com.zalmevia.im.activity.card.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.SearchEditText;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class CardListActivity extends BaseActivity {

    private SearchEditText searchEditText;

    /**
     * The context must be an Activity, because the result is requested with startActivityForResult
     * and request code 4; any other Context fails the cast.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CardListActivity.class);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * Extras are keyed "userId", "name", "imgUrl", "typeId" and "realName"; for a class row,
     * userId holds the class id. Result code -1 is Activity.RESULT_OK, and finish closes the
     * picker straight after.
     */
    public final void returnResult(CardType type, String userId, String name, String imgUrl, String realName) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("typeId", type.getTypeId());
        intent.putExtra("realName", realName);
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ((Topbar) findViewById(R.id.tb_card_list)).setOntopBarClickListener(new TopbarClickListener(this));
        searchEditText = (SearchEditText) findViewById(R.id.contact_search);
        ContactFragment contactFragment = new ContactFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, contactFragment);
        transaction.commit();
        // The watcher gets the same fragment instance that was just added, so its filter calls act
        // on the list the user sees.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, contactFragment));
    }

    /**
     * Index-list fragment that keeps two lists: allItems holds every contact, built once, and
     * visibleItems holds the filtered subset that is handed to setItems.
     */
    public static final class ContactFragment extends IndexFragment implements AdapterView.OnItemClickListener {

        static String classLabel = "班";
        static String otherLabel = "#";
        /**
         * Section bar order is the class label first, then A to Z, then the catch-all label; every
         * item's alpha is one of these values.
         */
        static String[] alphaIndex = new String[]{
                classLabel,
                "A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R",
                "S", "T", "U", "V",
                "W", "X", "Y", "Z",
                otherLabel};
        DisplayImageOptions avatarOptions;
        public List<IndexFragment.IndexItem> allItems;
        /**
         * Reused for every filter, being cleared and refilled rather than replaced.
         */
        public List<IndexFragment.IndexItem> visibleItems = new ArrayList<>();

        @Override
        protected final View getItemView(List<IndexFragment.IndexItem> allItems, int position, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contacts_listview, null);
            }
            TextView alphaHint = (TextView) ViewCache.findViewCached(convertView, R.id.tv_alpha);
            LinearLayout hintContainer = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ll_alpha);
            View divide = ViewCache.findViewCached(convertView, R.id.inner_divider);
            ImageView imageView = (ImageView) ViewCache.findViewCached(convertView, R.id.img_avatar);
            TextView nameView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_name);

            ContactItem item = (ContactItem) allItems.get(position);
            // Class rows show a fixed heading text instead of their alpha label; all other rows
            // show their letter.
            if (item.type == ContactItem.ItemType.CLS) {
                alphaHint.setText("我的班级");
            } else {
                alphaHint.setText(item.getAlpha());
            }
            // Only class rows without an image get the local default class icon; friend rows with
            // no image still go to the loader, whose options carry a default head image id.
            if (TextUtils.isEmpty(item.getImage()) && item.type == ContactItem.ItemType.CLS) {
                imageView.setImageResource(R.drawable.im_class_default_icon1);
            } else {
                ImageLoader.getInstance().displayImage(item.getImage(), imageView, avatarOptions);
            }

            HighlightUtils.highlightMatch(nameView, item.getName(), item.searchInfo);
            // A section header is drawn when a row starts a new run of alpha values; otherwise a
            // thin divider is drawn. Example: alphas [班, 班, A, B, B] give headers at positions 0,
            // 2 and 3 and dividers at 1 and 4.
            boolean needHint;
            if (position == 0) {
                needHint = true;
            } else {
                needHint = !allItems.get(position - 1).getAlpha().equals(item.getAlpha());
            }
            if (needHint) {
                hintContainer.setVisibility(View.VISIBLE);
                divide.setVisibility(View.GONE);
            } else {
                hintContainer.setVisibility(View.GONE);
                divide.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Returns "OK" when something is shown and null when a non-empty keyword matched nothing.
         * An empty keyword always returns "OK", even with no contacts. allItems is built in
         * onActivityCreated, so that must have run first.
         */
        public final String filter(String keyword) {
            visibleItems.clear();
            if (TextUtils.isEmpty(keyword)) {
                for (IndexItem item : allItems) {
                    ContactItem contactItem = (ContactItem) item;
                    // Clearing the search also resets each item's search element, so names are
                    // drawn without match highlighting.
                    contactItem.searchInfo.reset();
                    visibleItems.add(contactItem);
                }
                setItems(visibleItems);
            } else {
                for (IndexItem item : allItems) {
                    ContactItem contactItem = (ContactItem) item;
                    if (HighlightUtils.matchSearchEntry(keyword, contactItem)) {
                        visibleItems.add(contactItem);
                    }
                }
                setItems(visibleItems);
                // SearchTextWatcher uses this null result to swap in the no-result layout.
                if (visibleItems.size() == 0) {
                    return null;
                }
            }
            return "OK";
        }

        @Override
        protected final String[] getSectionIndexes() {
            return alphaIndex;
        }

        @Override
        public final void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            setOnItemClickListener(this);
            // Avatars are cached in memory, drawn through a rounded render, and use the default
            // head drawable id.
            avatarOptions = new DisplayImageOptions.Builder(getActivity())
                    .setCacheInMemory(true)
                    .setRender(new RoundedRender(10000))
                    .setImgDefaultId(R.drawable.im_default_head)
                    .build();
            // 班级
            allItems = new LinkedList<>();
            // Class rows are added before friends, so allItems starts with the class entries.
            List<ClassInfo> list = ContactsRepository.getInstance(this.getActivity()).listCls(false);
            for (ClassInfo cls : list) {
                allItems.add(new ContactItem(cls.getId(), cls.getName(), cls.getName(), ContactItem.ItemType.CLS, cls.getImg()));
            }
            // 好友
            ContactsRepository.getInstance(getActivity());
            List<Friend> friList = ContactsRepository.listFri(false);
            for (Friend friend : friList) {
                // 获取好友联系人信息
                UserInfo userInfo = ContactsRepository.getInstance(this.getActivity()).getUsr(friend.getUsrId());
                // Without a UserInfo record, the friend keeps a null image and uses its user id as
                // realName.
                String img = null, realName = friend.getUsrId();
                if (userInfo != null) {
                    img = userInfo.getImg();
                    realName = userInfo.getName();
                }
                allItems.add(new ContactItem(friend.getUsrId(), friend.getName(), realName, ContactItem.ItemType.FRI, img));
            }
            // visibleItems starts as the full list, so the setItems call in onResume first shows
            // every contact.
            visibleItems.addAll(allItems);
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ContactItem item = (ContactItem) parent.getAdapter().getItem(position);
            // A null item is ignored. FRI and CLS rows map to the matching CardType, and realName
            // is returned with the other fields.
            if (item != null) {
                if (item.type == ContactItem.ItemType.FRI) {
                    ((CardListActivity) getActivity()).returnResult(CardType.FRI, item.userId, item.getName(), item.getImage(), item.realName);
                } else if (item.type == ContactItem.ItemType.CLS) {
                    ((CardListActivity) getActivity()).returnResult(CardType.CLS, item.userId, item.getName(), item.getImage(), item.realName);
                }
            }
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Reapplying visibleItems on resume keeps the current filter instead of showing the
            // full list.
            setItems(visibleItems);
        }

        /**
         * Row model for a class or a friend: display name, real name, image URL, pinyin data and
         * search state for matching, and the alpha label it is indexed under.
         */
        public static final class ContactItem implements SearchResultItem, IndexFragment.IndexItem {

            private PinYinUtils.PinYinElement pinyinInfo = new PinYinUtils.PinYinElement();
            SearchElement searchInfo = new SearchElement();
            String userId;
            String displayName;
            String realName;
            String imageUrl;
            String alpha;
            ItemType type;

            public ContactItem() {
            }

            public ContactItem(String userId, String displayName, String realName, ItemType type, String imageUrl) {
                this.userId = userId;
                this.displayName = displayName;
                // getType returns pinyinInfo, which its field initializer has already created, so
                // filling it before type is assigned works.
                PinYinUtils.fillPinyin(displayName, getType());
                this.realName = realName;
                this.type = type;
                this.imageUrl = imageUrl;
                // Alpha rule: classes use the class label. Other rows use the first pinyin letter,
                // upper-cased, when it is A to Z, and the catch-all label otherwise. Example:
                // pinyin starting "li" gives "L"; pinyin starting with a digit, or an empty pinyin
                // string, gives "#".
                if (type == ItemType.CLS) {
                    this.alpha = classLabel;
                } else {
                    String py = PinYinUtils.toPinyin(this.displayName);
                    String c = py.isEmpty() ? "" : py.substring(0, 1).toUpperCase();
                    if (c.matches("[A-Z]")) {
                        this.alpha = c.toUpperCase();
                    } else {
                        this.alpha = otherLabel;
                    }
                }
            }

            @Override
            public final PinYinUtils.PinYinElement getType() {
                return pinyinInfo;
            }

            @Override
            public final SearchElement getSearchElement() {
                return searchInfo;
            }

            @Override
            public final String getAlpha() {
                return alpha;
            }

            @Override
            public final String getImage() {
                return imageUrl;
            }

            @Override
            public final String getName() {
                return displayName;
            }

            public enum ItemType {
                FRI, CLS
            }
        }
    }

    /**
     * Numeric ids sent back as the "typeId" extra: 0 for UNKNOWN, 1 for friends, 2 for classes.
     * onItemClick only ever passes FRI or CLS.
     */
    public enum CardType {
        UNKNOWN(0), FRI(1), CLS(2);

        int typeId;

        CardType(int typeId) {
            this.typeId = typeId;
        }

        public final int getTypeId() {
            return typeId;
        }
    }
}

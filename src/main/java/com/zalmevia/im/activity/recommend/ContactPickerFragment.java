/*
 * Lists the user's friends as an alphabetically sectioned contact list and, when one is tapped,
 * asks whether to send the card to that person. onCreateView reads the message and card from the
 * arguments. It wraps each friend in a ContactItem whose alpha is the uppercase first pinyin
 * letter or "#", then passes the list to setItems. The overridden compareItems and getItemView
 * give IndexFragment the ordering and the row views. A tap opens a dialog whose send button goes
 * to SendConfirmListener, and the header row reports onGroupChat to the host activity.
 */
package com.zalmevia.im.activity.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.BadgeView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 联系人列表
 */
public final class ContactPickerFragment extends IndexFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Section for names that are null, empty, or whose pinyin does not start with A–Z; it is also
     * the last entry of alphabet.
     */
    static String otherAlpha = "#";

    /**
     * Section list of 27 entries: the 26 letters A–Z, then "#". Every alpha the three-argument
     * ContactItem constructor assigns is one of these entries.
     */
    static String[] alphabet =
            { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                    "V", "W", "X", "Y", "Z", otherAlpha };

    /**
     * Avatar display options; built in onCreateView before any row is bound.
     */
    DisplayImageOptions avatarOptions;
    /**
     * Host activity, set in onAttach. It receives onGroupChat from here and onClose from
     * SendCallback.
     */
    RecommendListener listener;
    boolean loaded;

    /** 待发送的消息 **/
    MessageContent account;

    /** 信息卡片 **/
    RecommendCard recommendCard;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement RecommendListener; any other activity makes attaching fail
            // with a ClassCastException.
            listener = (RecommendListener)activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IRecListen");
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem item = (ContactItem)parent.getAdapter().getItem(position);
        // Rows whose adapter item is null open no dialog.
        if (item != null) {
            SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(getActivity());
            // The card template's single %s takes the contact name; a null name is formatted as
            // the text "null".
            builder.message = String.format(recommendCard.getTemplate(), item.getName());
            // Cancel only dismisses the dialog. Send hands the chosen item to SendConfirmListener,
            // which looks the contact up again before sending.
            builder.setNegativeButton(R.string.cancel_btn, new CancelListener(this))
                    .setPositiveButton(R.string.title_send, new SendConfirmListener(this, item))
                    .create().show();
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the header's select-chat row is handled; it asks the host to show the existing
        // group list.
        switch (v.getId()) {
        case R.id.rl_select_chat:
            listener.onGroupChat();
            break;
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Rounded avatars with the default head image set as the placeholder, cached in memory.
        avatarOptions =
                new DisplayImageOptions.Builder(getActivity())
                        .setCacheInMemory(true)
                        .setRender(new RoundedRender(10000))
                        .setImgDefaultId(R.drawable.im_default_head)
                        .build();
        setOnItemClickListener(this); // 列表项点击由本页处理
        loaded = true;

        if (loaded) {
            // These keys match the ones RecommendActivity puts into its shared argument bundle.
            // The message is what gets sent, and the card supplies the prompt template.
            account = (MessageContent)getArguments().getSerializable("xmc");
            recommendCard = (RecommendCard)getArguments().getSerializable("recC");

            List<IndexItem> contactList = new LinkedList<IndexFragment.IndexItem>();
            // Builds one ContactItem per friend. The avatar comes from the matching user record
            // and stays null when no record exists.
            List<Friend> friendList = ContactsRepository.getInstance(getActivity()).listFri(false);
            for (Friend friend : friendList) {
                String img = null;
                UserInfo usr = ContactsRepository.getInstance(getActivity()).getUsr(friend.getUsrId());
                if (usr != null){
                    img = usr.getImg();
                }
                ContactItem item = new ContactItem(
                        friend.getUsrId(),
                        friend.getName(),
                        img);
                contactList.add(item);
            }

            setItems(contactList);
        }

        return view;
    }

    /**
     * Orders items by the index value of their section. If index maps A to 0 and C to 2, an A item
     * against a C item gives 0 - 2 = -2, so A sorts first. Two items under the same letter compare
     * as equal. Two "#" items are compared by the first character of their names' pinyin; an empty
     * pinyin gives "", which sorts before any other character.
     */
    @Override
    protected final int compareItems(Map<String, Integer> index, IndexItem lhs, IndexItem rhs) {
        int ilhs = index.get(((ContactItem) lhs).getAlpha());
        int irhs = index.get(((ContactItem) rhs).getAlpha());
        // The isLetter test limits the extra pinyin comparison to the "#" section, since items
        // under one letter already share their first letter.
        if (ilhs == irhs && !Character.isLetter(((ContactItem) lhs).getAlpha().charAt(0))) { // 同一分组内按拼音首字母排序
            String lhsPinyin = PinYinUtils.toPinyin(lhs.getName());
            String rhsPinyin = PinYinUtils.toPinyin(rhs.getName());
            String lhsAlpha = lhsPinyin.substring(0, Math.min(1, lhsPinyin.length()));
            String rhsAlpha = rhsPinyin.substring(0, Math.min(1, rhsPinyin.length()));
            return lhsAlpha.compareTo(rhsAlpha);
        }
        return ilhs - irhs;
    }

    /**
     * Binds one row: section letter, avatar and name. The letter header appears only on the first
     * row of each section.
     */
    @Override
    protected final View getItemView(List<IndexItem> items, int position, View convertView) {
        // A new row wraps its name TextView in a BadgeView. The badge is registered under
        // R.id.tv_name because the lookup below casts that id to BadgeView.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contacts_listview, null);
            TextView nameView = (TextView)convertView.findViewById(R.id.tv_name);
            BadgeView badge = new BadgeView(getActivity());
            badge.setTargetView(nameView);
            ViewCache.cacheView(convertView, R.id.tv_name, badge);
        }

        TextView alphaView = (TextView)ViewCache.findViewCached(convertView, R.id.tv_alpha);
        LinearLayout alphaLayout = (LinearLayout)ViewCache.findViewCached(convertView, R.id.ll_alpha);
        View divider = ViewCache.findViewCached(convertView, R.id.inner_divider);
        ImageView avatar = (ImageView)ViewCache.findViewCached(convertView, R.id.img_avatar);
        BadgeView nameView = (BadgeView)ViewCache.findViewCached(convertView, R.id.tv_name);

        ContactItem item = (ContactItem)items.get(position);
        alphaView.setText(item.getAlpha());

        ImageLoader.getInstance().displayImage(item.getImage(), avatar, avatarOptions);

        ((TextView)nameView.getTarget()).setText(item.getName());
        nameView.setBadge("");

        // A row starts a section when it is the first row or its alpha differs from the row above.
        // For alphas A, A, B, rows 0 and 2 show the letter header and row 1 shows the divider.
        boolean isFirst = position == 0
                || !items.get(position - 1).getAlpha().equals(item.getAlpha());
        // Both branches set both views, because a recycled row may still carry the other state.
        if (!isFirst) {
            alphaLayout.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        else {
            alphaLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    protected final List<View> createHeaderViews(LayoutInflater inflater) {
        // A single header view whose select-chat row routes its clicks to onClick.
        View headView = inflater.inflate(R.layout.item_rec_contacts_head, null);
        headView.findViewById(R.id.rl_select_chat).setOnClickListener(this);
        List<View> headViews = new LinkedList<View>();
        headViews.add(headView);
        return headViews;
    }

    @Override
    protected final String[] getSectionIndexes() {
        return alphabet;
    }

    @Override
    protected final View createDividerView() {
        View line = new View(getActivity());
        line.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, dpToPx(getActivity(), 0.5f)));
        line.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
        line.setClickable(true);
        return line;
    }

    /**
     * 联系人对象
     */
    public static final class ContactItem implements IndexItem {
        /**
         * These fields stay null when the no-argument constructor is used.
         */
        String name;
        String image;
        String alpha;
        /**
         * User id; SendConfirmListener reads it directly to look the contact up again.
         */
        String id;

        public ContactItem() {
        }

        public ContactItem(String id, String name, String image) {
            this.id = id;
            this.name = name;
            this.image = image;
            // Null or empty names go to "#". Otherwise the first pinyin character is uppercased
            // and becomes the section if it is A–Z; pinyin starting with "w" gives "W". Any other
            // first character gives "#".
            if (this.name != null && this.name.length() != 0) {
                String firstAlpha = PinYinUtils.toPinyin(this.name).substring(0, 1).toUpperCase();
                if (firstAlpha.matches("[A-Z]")) {
                    this.alpha = firstAlpha.toUpperCase();
                }
                else {
                    this.alpha = otherAlpha;
                }
            }
            else {
                this.alpha = otherAlpha;
            }
        }

        @Override
        public final String getAlpha() {
            return this.alpha;
        }

        @Override
        public final String getName() {
            return this.name;
        }

        @Override
        public final String getImage() {
            return this.image;
        }
    }
}

/*
 * Screen titled for choosing an existing group chat, listing classes and discussions in one
 * ListView. onCreate sets up the top bar, shows a loading dialog and starts GroupListLoadTask with
 * it. GroupItem carries a group's id, name, avatar URL and type. GroupListAdapter draws each item
 * and queries ContactsRepository for member counts and pictures on every bind.
 */
package com.zalmevia.im.activity.discussion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.view.Topbar;

import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

public class GroupListActivity extends BaseActivity {

    private Topbar topBar;
    ListView listView;
    GroupListAdapter adapter;
    View promptView;

    /**
     * Chooses how getView counts members and builds the avatar: from class members for CLS, from
     * discussion members for DIS.
     */
    enum GroupType {
        CLS, DIS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        topBar = (Topbar) findViewById(R.id.top_bar);
        listView = (ListView) findViewById(R.id.list_view);
        promptView = findViewById(R.id.prompt_msg);

        topBar.setTitle("选择已有群聊");
        topBar.setOntopBarClickListener(new GroupListTopbarListener(this));

        Dialogs.LoadingDialog progressDialog = new Dialogs.LoadingDialog(this);
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        new GroupListLoadTask(this, progressDialog)
                .execute(new Void[]{});

    }

    /**
     * avatarUrl is read only for CLS rows. DIS rows build their picture from member images
     * instead.
     */
    final class GroupItem {

        String groupId;

        String avatarUrl;

        String name;

        GroupType type;

        public GroupItem(String groupId, String avatarUrl, String name,
                         GroupType type) {
            this.groupId = groupId;
            this.avatarUrl = avatarUrl;
            this.name = name;
            this.type = type;
        }

    }

    public static final class GroupListAdapter extends BaseAdapter {

        private static final class ViewHolder {
            public ImageView avatar;
            public TextView nameView;
            public TextView countView;
            public View innerDivider;
            public View lastLine;

        }

        private Context context;

        private List<GroupItem> items;

        private DisplayImageOptions classImageOptions;
        DisplayImageOptions discussImageOptions;

        private ContactsRepository contactsManager;

        public GroupListAdapter(Context context, List<GroupItem> items) {
            this.context = context;
            this.items = items;
            // Class rows show one rounded image with the class default icon as fallback.
            // Discussion rows combine several member images, falling back to the discussion
            // default.
            this.classImageOptions = new DisplayImageOptions.Builder(context)
                    .setCacheInMemory(true)
                    .setRender(new RoundedRender(10000))
                    .setImgDefaultId(R.drawable.im_class_default_icon1)
                    .build();

            this.discussImageOptions = new DisplayImageOptions.Builder(context)
                    .setCacheInMemory(true)
                    .setRender(new CombineRender())
                    .setImgDefaultId(R.drawable.im_default_dicussion)
                    .build();
            this.contactsManager = ContactsRepository
                    .getInstance(this.context);
        }

        private GroupItem getGroupItem(int index) {
            return this.items.get(index);
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int index) {
            return getGroupItem(index);
        }

        @Override
        public final long getItemId(int id) {
            // The row position itself serves as the id.
            return id;
        }

        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Recycled rows reuse the
            // holder stored in their tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.item_group, null);
                holder.avatar = (ImageView) convertView
                        .findViewById(R.id.img_avatar);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.tv_nums);
                holder.innerDivider = convertView
                        .findViewById(R.id.inner_divider);
                holder.lastLine = convertView.findViewById(R.id.last_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupItem item = getGroupItem(position);
            switch (item.type) {
                case CLS:
                    String name = item.name;
                    String url = item.avatarUrl;
                    // Counts are looked up on every bind rather than stored in GroupItem, so they
                    // follow the repository's current data each time a row is drawn.
                    int count = this.contactsManager.listClsUsr(
                            item.groupId, false).size();
                    holder.nameView.setText(name);
                    holder.countView.setText(count + "人");
                    ImageLoader.getInstance().displayImage(url,
                            holder.avatar, this.classImageOptions);
                    break;
                case DIS:
                    name = item.name;
                    count = this.contactsManager.listDisUsr(
                            item.groupId, false).size();
                    holder.nameView.setText(name);
                    holder.countView.setText(count + "人");
                    List<String> urls = new LinkedList<String>();

                    // Walks the discussion's members in order to gather at most three avatar URLs.
                    for (DiscussionMember member : ContactsRepository
                            .getInstance(this.context).listDisUsr(
                                    item.groupId, false)) {
                        UserInfo info = ContactsRepository.getInstance(
                                context).getUsr(member.getUsrId());
                        if (info == null || info.getImg() == null) {
                            // A member with no UserInfo or no picture still takes a slot, filled
                            // with the default head resource.
                            urls.add("drawable://" + R.drawable.im_default_head);
                        } else {
                            urls.add(info.getImg());
                        }
                        // Stops at three. A five-member discussion yields three images, while a
                        // two-member one yields two.
                        if (urls.size() >= 3) {
                            break;
                        }
                    }
                    ImageLoader.getInstance().displayImage(urls.toArray(new String[0]),
                            holder.avatar, this.discussImageOptions);
                    break;
                default:
                    break;

            }

            // Both branches set visibility explicitly, because a recycled row would otherwise keep
            // its previous divider state. Only the first row hides the inner divider.
            if (position == 0) {
                holder.innerDivider.setVisibility(View.GONE);
            } else {
                holder.innerDivider.setVisibility(View.VISIBLE);
            }

            // Only the last row shows the bottom line. For 4 items that is position 3.
            if (position == this.items.size() - 1) {
                holder.lastLine.setVisibility(View.VISIBLE);
            } else {
                holder.lastLine.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

}

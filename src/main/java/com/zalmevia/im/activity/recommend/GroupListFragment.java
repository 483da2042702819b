/*
 * Lists existing group chats that the card can be sent to, each with its member count.
 * onCreateView reads the message and card from the arguments, shows a loading dialog, and starts a
 * RecentLoadTask with this fragment and that dialog. GroupAdapter renders a list of RecommendItem
 * rows. It picks the avatar source and placeholder by item type (CLS or DIS) and asks
 * ContactsRepository for each group's member count whenever a row is bound.
 */
package com.zalmevia.im.activity.recommend;

import android.app.Activity;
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
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.message.MessageContent;

import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 已有群聊列表
 */
public final class GroupListFragment extends BaseFragment {
    /** 待发送的消息 **/
    MessageContent account;
    /** 信息卡片 **/
    RecommendCard recommendCard;
    /**
     * Activity captured in onCreateView; used to build the loading dialog.
     */
    Context context;
    /**
     * These views come from fragment_group_list; the prompt view starts hidden.
     */
    ListView listView;
    GroupAdapter adapter;
    View promptView;
    RecommendListener listener;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement RecommendListener; otherwise attaching throws a
            // ClassCastException.
            listener = (RecommendListener)activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IRecListen");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        context = getActivity();
        listView = (ListView)view.findViewById(R.id.list_view);
        promptView = view.findViewById(R.id.prompt_msg);
        promptView.setVisibility(View.GONE);

        // Same keys as those in RecommendActivity's shared argument bundle.
        account = (MessageContent)getArguments().getSerializable("xmc");
        recommendCard = (RecommendCard)getArguments().getSerializable("recC");

        // The dialog is shown before the task is started and is passed to it together with this
        // fragment.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage("正在加载中");
        dialog.show();
        new RecentLoadTask(this, dialog).execute();
        return view;
    }

    /**
     * Adapter over a caller-supplied list of RecommendItem. The list is stored by reference, not
     * copied, and row ids are positions.
     */
    public static final class GroupAdapter extends BaseAdapter {
        private List<RecommendItem> groups;
        private Context context;
        private DisplayImageOptions classOptions;
        DisplayImageOptions discussionOptions;
        private ContactsRepository contactsManager;

        /**
         * Builds one image option set per row type. CLS rows get rounded avatars with their own
         * placeholder; DIS rows use CombineRender with a separate placeholder.
         */
        public GroupAdapter(Context context, List<RecommendItem> groups) {
            this.context = context;
            this.groups = groups;
            //班级群所设置的本地默认图片
            classOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true)
                    .setRender(new RoundedRender(10000))
                    .setImgDefaultId(R.drawable.im_class_default_icon1).build();
            //讨论组所设置的本地默认图片
            discussionOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true)
                    .setRender(new CombineRender())
                    .setImgDefaultId(R.drawable.im_default_dicussion).build();
            // Repository queried on every bind to count group members.
            contactsManager = ContactsRepository.getInstance(this.context);
        }

        private RecommendItem getGroup(int position) {
            return groups.get(position);
        }

        @Override
        public final int getCount() {
            return groups.size();
        }

        @Override
        public final Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: views are looked up once per inflated row and stored in its tag, and
            // recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.divider = convertView.findViewById(R.id.inner_divider);
                holder.lastLine = convertView.findViewById(R.id.last_line);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecommendItem gm = getGroup(position);
            // CLS rows load the single img with classOptions, and DIS rows pass imgs to
            // discussionOptions. Both count members with a repository query on every bind; a
            // result of 12 users shows "12人".
            switch (gm.type) {
            case CLS:
                String name = gm.getName();
                String avatar = gm.img;
                int count = contactsManager.listClsUsr(gm.id, false).size();

                holder.nameView.setText(name);
                holder.countView.setText(count + "人");
                ImageLoader.getInstance().displayImage(avatar,
                        holder.avatar, classOptions);
                break;
            case DIS:
                name = gm.getName();
                count = contactsManager.listDisUsr(gm.id, false).size();
                holder.nameView.setText(name);
                holder.countView.setText(count + "人");
                ImageLoader.getInstance().displayImage(gm.imgs,
                        holder.avatar, discussionOptions);
                break;
            }

            // The divider is hidden on row 0 only, and the bottom line shows on the last row only.
            // With 3 groups, row 0 has no divider and row 2 shows the bottom line. Both views are
            // set either way because rows are recycled.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (position == groups.size() - 1) {
                holder.lastLine.setVisibility(View.VISIBLE);
            }
            else {
                holder.lastLine.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Per-row view references, stored as the row view's tag.
         */
        private static final class ViewHolder {
            public ImageView avatar;
            public TextView nameView;
            public TextView countView;
            public View divider;
            public View lastLine;
        }
    }
}

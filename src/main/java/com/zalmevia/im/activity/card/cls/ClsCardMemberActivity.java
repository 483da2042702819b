/*
 * Shows the members of one class, grouped under index sections. The activity looks up the current
 * user's own membership by "clsId". If there is none, it toasts and finishes. Otherwise it records
 * whether that user is the creator and adds a MemberListFragment carrying the class id and that
 * flag. On every resume the fragment rebuilds its rows from the local contacts repository and
 * sorts creators first. For a creator it adds an add-member header and a long-click listener on
 * rows. deleteClsUsr posts a removal request whose callback receives the dialog and the member's
 * details.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class ClsCardMemberActivity extends BaseActivity {

    String clsId;
    /**
     * Set only in onCreate, and true only for the CREATOR member type.
     */
    boolean isCreator;

    private Topbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cls_member_card);

        Intent intent = getIntent();
        clsId = intent.getStringExtra("clsId");

        ClassMember selfMember = ContactsRepository.getInstance(this).findClsUsr(
                clsId, AppEnvironment.getInstance(this).getAccountId(), false);
        if (selfMember == null) {
            showToast("当前用户已经退出班级");
            finish();
            return;
        }
        // Only CREATOR counts here; other non-plain member types get no creator rights on this
        // screen.
        if (selfMember.getType() == ClassMember.MemberType.CREATOR) isCreator = true;
        else isCreator = false;
        topBar = (Topbar) findViewById(R.id.cls_card_member);
        topBar.setOntopBarClickListener(new MemberTopbarListener(this));

        FragmentManager fm = getSupportFragmentManager();
        MemberListFragment indexFragment = new MemberListFragment();
        // Both setters run before the transaction is committed, so the fragment has its class id
        // and flag by the time its own lifecycle methods run.
        indexFragment.setClsId(clsId);
        indexFragment.setCreator(isCreator);
        fm.beginTransaction().add(R.id.fragment_container, indexFragment).commit();
    }

    /**
     * Index list of class members whose rows, header and menu depend on clsId and isCreator being
     * set before it is shown.
     */
    public static final class MemberListFragment extends IndexFragment {
        String clsId;
        boolean isCreator;

        /**
         * Section labels for the index, in order: one leading section ahead of A to Z, then "#"
         * last, 28 entries in all.
         */
        final static String[] ALPHABET ={"师","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

        DisplayImageOptions imageOptions;

        // Removes a member from the class on the server
        void deleteClsUsr(String name, String usrId, String clsId) {
            LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.show();
            RequestParams params = new RequestParams();
            params.put("token", AppEnvironment.getInstance(getActivity()).getLogicToken());
            params.put("clsId", clsId);
            params.put("usrId", usrId);
            // The callback receives this fragment, the dialog, and the class id, user id and name
            // of the removed member.
            ApiClient.getInstance(getActivity()).postRequest("/cls/ClsCtrl/deleteClsUsr.do", params,
                    new RemoveMemberCallback(this, dialog, clsId, usrId, name));
        }

        public final void setClsId(String clsId) {
            this.clsId = clsId;
        }

        public final void setCreator(boolean creator) {
            isCreator = creator;
        }

        @Override
        protected final String[] getSectionIndexes() {
            return ALPHABET;
        }

        /**
         * Both items are cast to TeacherContactItem, so every item passed to setItems must be of
         * that type; shouworMap is only forwarded to the base comparison.
         */
        @Override
        protected final int compareItems(Map<String, Integer> shouworMap, IndexItem from, IndexItem to) {
            TeacherContactItem itemFrom = (TeacherContactItem) from;
            TeacherContactItem itemTo = (TeacherContactItem) to;
            // A creator entry sorts ahead of every other entry whatever its alpha. Pairs where both
            // or neither are creators fall through to the default comparison.
            if (itemFrom.getType() == ClassMember.MemberType.CREATOR && itemTo.getType() != ClassMember.MemberType.CREATOR) return -1;
            if (itemTo.getType() == ClassMember.MemberType.CREATOR && itemFrom.getType() != ClassMember.MemberType.CREATOR) return 1;
            return super.compareItems(shouworMap, from, to);
        }

        /**
         * Returns null, meaning no header, unless the user is the creator, who gets one header
         * whose add-member row is wired to AddMemberClickListener.
         */
        @Override
        protected final List<View> createHeaderViews(LayoutInflater inflater) {
            List<View> result = null;
            if (isCreator) {
                View firstHeadView = inflater.inflate(R.layout.item_cls_member_head, null);
                firstHeadView.findViewById(R.id.rl_add_new_cls_member).setOnClickListener(new AddMemberClickListener(this));
                result = new LinkedList<>();
                result.add(firstHeadView);
            }
            return result;
        }

        @Override
        protected final View getItemView(List<IndexItem> index, int position, View contentView) {
            // A recycled row view is reused as is; only a null one is inflated.
            if (contentView == null)
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contacts_listview, null);
            TextView tvAlpha = (TextView) ViewCache.findViewCached(contentView,R.id.tv_alpha);
            LinearLayout llAlpha = (LinearLayout) ViewCache.findViewCached(contentView, R.id.ll_alpha);
            View inner_divider = ViewCache.findViewCached(contentView, R.id.inner_divider);
            ImageView imgImg = (ImageView) ViewCache.findViewCached(contentView, R.id.img_avatar);
            TextView tvName = (TextView) ViewCache.findViewCached(contentView, R.id.tv_name);


            TeacherContactItem item = (TeacherContactItem) index.get(position);

            // Any non-PLAIN member shows the teacher heading text instead of its alpha, while the
            // header visibility check below still compares alpha values.
            if (item.getType() != ClassMember.MemberType.PLAIN) tvAlpha.setText("老师");
            else tvAlpha.setText(item.getAlpha());
            ImageLoader.getInstance().displayImage(item.getImage(),imgImg,imageOptions);
            tvName.setText(item.getName());

            boolean isVisible = true;
            // A section header shows on the first row or where the alpha differs from the previous
            // row's; e.g. alphas A, A, B give headers at rows 0 and 2 and the inner divider at row
            // 1.
            if (position != 0) {
                IndexItem pre = index.get(position - 1);
                if (pre.getAlpha().equals(item.getAlpha()))
                isVisible = false;
            }
            if (isVisible) {
                llAlpha.setVisibility(View.VISIBLE);
                inner_divider.setVisibility(View.GONE);
            } else {
                llAlpha.setVisibility(View.GONE);
                inner_divider.setVisibility(View.VISIBLE);
            }
            return contentView;
        }

        @Override
        protected final View createDividerView() {
            View divider = new View(getActivity());
            // Full width and 0.5 dp tall, converted to pixels for the list layout params.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    dpToPx(getActivity(), 0.5f));
            divider.setLayoutParams(params);

            divider.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
            divider.setClickable(true);
            return divider;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Built once when the fragment is created and reused for every row's avatar, with an
            // in-memory cache and im_default_head as the default image.
            imageOptions = new DisplayImageOptions.Builder(getActivity())
                    .setCacheInMemory(true)
                    .setRender(new RoundedRender(10000))
                    .setImgDefaultId(R.drawable.im_default_head)
                    .build();
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Nothing loads until a class id is set; with one, the rows are rebuilt from the
            // repository on every resume, so changes made on other screens appear on return.
            if (clsId != null) {
                List<ClassMember> cls_members = ContactsRepository.getInstance(getActivity()).listClsUsr(clsId,false);
                List<IndexItem> indexItems = new ArrayList<>();
                for (int i=0;i<cls_members.size();++i){
                    ClassMember classMember = cls_members.get(i);
                    UserInfo userInfo = ContactsRepository.getInstance(getActivity()).getUsr(classMember.getUsrId());
                    String img = null;
                    // A member with no local user record gets a null image URL.
                    if (userInfo != null) img = userInfo.getImg();
                    TeacherContactItem teacherContactItem = new TeacherContactItem(classMember.getUsrId(),classMember.getName(),img,classMember.getType());
                    indexItems.add(teacherContactItem);
                }
                setItems(indexItems);
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            MemberItemClickListener listener = new MemberItemClickListener(this);
            setOnItemClickListener(listener);
            // Every user gets item clicks, but only the creator gets the long-click menu, which is
            // given the current account id.
            if (isCreator) {
                String myId = AppEnvironment.getInstance(getActivity()).getAccountId();
                ClsMemberLongClickListener menuListener = new ClsMemberLongClickListener(this, myId);
                listView.setOnItemLongClickListener(menuListener);
            }
        }
    }
}

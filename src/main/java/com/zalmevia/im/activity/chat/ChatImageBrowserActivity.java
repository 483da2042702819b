/*
 * Shows the image messages of one chat as swipeable pages. start packs the target id, session
 * type, starting message id and load size into the intent. onCreate reads them back and asks
 * ProviderRouter for up to loadSize image messages, with -1 as the argument before the size. It
 * stores them in messages in reverse order and picks the starting page. ImagePagerAdapter builds
 * one page per entry in messages and gives each one to an ImageLayoutListener, while separate
 * listeners handle page changes and the save button.
 */
package com.zalmevia.im.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.view.image.AlbumViewPager;
import com.zalmevia.im.view.image.MatrixImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * 负责显示聊天消息中的图片
 */
public class ChatImageBrowserActivity extends BaseActivity {

    /**
     * onCreate requests one more image than extLoadSize, and a msgId of 0 means no particular
     * starting image.
     */
    public static void start(Activity activity, String targetId, SessionType chatType, int msgId, int extLoadSize) {
        Intent intent = new Intent(activity, ChatImageBrowserActivity.class);
        intent.putExtra("TARGET_ID", targetId);
        intent.putExtra("CHAT_TYPE", chatType);
        intent.putExtra("MSG_ID", msgId);
        intent.putExtra("LOAD_SIZE", extLoadSize);

        activity.startActivity(intent);
    }

    String targetId;
    SessionType chatType;
    /**
     * This is only a default; onCreate overwrites it whenever an intent is present.
     */
    int loadSize = 5;
    int msgId; //传进来的消息id
    int currentIndex = 0;

    List<Message2> messages = new LinkedList<>();

    AlbumViewPager pager;
    ImagePagerAdapter adapter;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_show_picture);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        targetId = intent.getStringExtra("TARGET_ID");
        chatType = (SessionType) intent.getSerializableExtra("CHAT_TYPE");
        msgId = intent.getIntExtra("MSG_ID", 0);
        // One is added to the passed size, so a LOAD_SIZE of 4 requests 5 images, and a missing
        // LOAD_SIZE extra requests 11.
        loadSize = intent.getIntExtra("LOAD_SIZE", 10) + 1;

        List<Message2> allImages = ProviderRouter.getInstance(this).listMessages(chatType, targetId,ImageContent.class, -1, loadSize);

        if (allImages.size() == 0) { //啥图片也没有，直接退出
            finish();
            showToast("没有任何图片可以查看");
            return;
        }

        // Inserting each item at index 0 reverses the returned order, so the last message returned
        // ends up at index 0 and becomes the first page.
        for (Message2 message2 : allImages) {
            messages.add(0, message2);
        }

        // msgId 0 means no starting message; otherwise the pager opens on the first message whose
        // local id matches, or stays at index 0.
        if (msgId != 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (msgId == messages.get(i).getLocalId()) {
                    currentIndex = i;
                    break;
                }
            }
        }
        // 以列表第一条消息的id作为msgId
        int maxMessageId=0;
        if(messages.size()>0){
            maxMessageId = messages.get(0).getLocalId();
        }
        // From here msgId holds the local id of the first list entry, not the value passed in.
        msgId = maxMessageId;


        pager = (AlbumViewPager) findViewById(R.id.pagerview);
        adapter = new ImagePagerAdapter(this);


        pager.setAdapter(adapter);
        // Passing false jumps straight to the chosen page without a smooth scroll.
        pager.setCurrentItem(currentIndex, false);
        pager.setOnPageChangeListener(new ImagePageChangeListener(this));


        saveButton = (Button) findViewById(R.id.btn_save_picture);
        saveButton.setOnClickListener(new ImageSaveClickListener(this));
    }

    /**
     * Pages come straight from the activity's messages list, so getCount and the positions handed
     * to each page follow that list.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        final ChatImageBrowserActivity activity = ChatImageBrowserActivity.this;


        public ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged
            // instead of keeping existing ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The page is inflated without a parent and added to the container at index 0, and the
            // returned layout is the object that isViewFromObject compares against.
            View imageLayout = inflater.inflate(R.layout.item_show_picture, null);
            final MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.photoview);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.pb_progress);
            ViewTreeObserver vto = imageView.getViewTreeObserver();
            // The image view's handling is handed to an ImageLayoutListener on the view tree's
            // global layout callback, together with this adapter, the page position and the
            // progress spinner.
            vto.addOnGlobalLayoutListener(new ImageLayoutListener(this, imageView, position, spinner));
            view.addView(imageLayout, 0);


            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}

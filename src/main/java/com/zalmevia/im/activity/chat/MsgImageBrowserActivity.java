/*
 * Shows a swipeable pager of chat images whose URL list, start position and history anchor arrive
 * as intent extras built by start. Each page loads its image through ImageLoader from the shared
 * photoUrls list. HistoryLoadTask fetches older messages of the same conversation from
 * RongIMClient in batches of 10 and keeps only image messages, prepending their URLs to photoUrls.
 * It moves oldestMsgId back each time and sets noMoreHistory once a batch comes back empty. The
 * adapter reports every page as changed, so a prepend rebuilds all pages at their new indexes.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.rong.RongManager;
import com.zalmevia.im.task.BackgroundTask;
import com.zalmevia.im.view.image.AlbumViewPager;
import com.zalmevia.im.view.image.MatrixImageView;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;

/**
 * 图片浏览界面
 */
public class MsgImageBrowserActivity
        extends BaseActivity
        implements ViewPager.OnPageChangeListener, MatrixImageView.OnMovingListener {

    /**
     * Extra keys written here must match the ones read in onCreate; chatType travels as a
     * Serializable extra.
     */
    public static void start(Context context, ArrayList<String> imageUrls, int position,
                             int oldestMsgId, String targetId, RongIMClient.ConversationType chatType) {
        Intent intent = new Intent(context, MsgImageBrowserActivity.class);
        intent.putStringArrayListExtra("photots", imageUrls); // URLS
        intent.putExtra("pos", position); // position
        intent.putExtra("oldestMsgId", oldestMsgId);
        intent.putExtra("targetId", targetId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    /**
     * Shared by the adapter and the history task. It grows only at the front, so existing indexes
     * shift by each batch size.
     */
    ArrayList<String> photoUrls;
    private ImagePagerAdapter adapter;
    private AlbumViewPager pager;
    private int currentPosition;
    int initialPosition;
    private Button saveButton;
    DisplayImageOptions displayOptions;

    /**
     * Message id the next history query counts back from; it is updated after each non-empty
     * batch.
     */
    private int oldestMsgId;
    private String targetId;
    private RongIMClient.ConversationType chatType;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_showpicture);

        // Images skip the memory cache and decode as RGB_565, two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder(this)
                .setCacheInMemory(false)
                .setConfig(Bitmap.Config.RGB_565)
                .build();

        photoUrls = getIntent().getStringArrayListExtra("photots");
        currentPosition = getIntent().getIntExtra("pos", 0);
        // initialPosition keeps the index the screen opened at; currentPosition is changed later
        // by onPageSelected.
        initialPosition = currentPosition;

        oldestMsgId = getIntent().getIntExtra("oldestMsgId", 0);
        targetId = getIntent().getStringExtra("targetId");
        chatType = (RongIMClient.ConversationType) getIntent().getSerializableExtra("chatType");

        // Created once; onHistoryLoaded starts this same task again when it needs the next batch.
        historyTask = new HistoryLoadTask();

        pager = (AlbumViewPager) findViewById(R.id.pagerview);
        adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition, false);
        pager.setOnPageChangeListener(new ImagePageChangeListener(this));

        saveButton = (Button) findViewById(R.id.save_picture);
        saveButton.setOnClickListener(new SavePictureClickListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        historyTask = null;
    }

    HistoryLoadTask historyTask;
    boolean noMoreHistory = false;

    final class HistoryLoadTask
            extends BackgroundTask {

        @Override
        protected final Object loadHistory() {
            List<RongIMClient.Message> histories = null;
            // Once noMoreHistory is set, no query is made and null is returned.
            if (!noMoreHistory) {
                loading = true;
                RongIMClient imClient = RongManager.getInstance(context).imClient;
                // Asks for up to 10 messages older than oldestMsgId. The list is then reversed, so
                // element 0 is the one whose id becomes the next anchor in onHistoryLoaded.
                histories = imClient.getHistoryMessages(chatType, targetId, oldestMsgId, 10);
                if (histories != null) {
                    Collections.reverse(histories);
                }
                loading = false;
                // A null or empty batch means the start of the conversation was reached.
                if (histories == null || histories.size() == 0) {
                    noMoreHistory = true;
                }
            }
            return histories;
        }

        @Override
        protected final void onHistoryLoaded(Object h) {
            List<RongIMClient.Message> histories = (List<RongIMClient.Message>) h;
            if (histories != null && histories.size() > 0) {
                // Extract image message urls:
                ArrayList<String> urls = new ArrayList<String>();
                for (RongIMClient.Message msg : histories) {
                    // Only image messages count; the local URI is preferred over the remote one,
                    // and messages with neither are skipped.
                    if (msg.getContent() instanceof ImageMessage) {
                        ImageMessage imsg = (ImageMessage) msg.getContent();
                        String url = null;
                        if (imsg.getLocalUri() != null) {
                            url = imsg.getLocalUri().toString();
                        } else if (imsg.getRemoteUri() != null) {
                            url = imsg.getRemoteUri().toString();
                        }
                        if (url != null) {
                            urls.add(url);
                        }
                    }
                }
                // The anchor moves back even when the batch has no images, so the restarted task
                // asks for the next older batch.
                oldestMsgId = histories.get(0).getMessageId();
                int size = urls.size();
                if (size == 0) {
                    // no images in this batch: load the next older one
                    this.start(new Void[0]);
                } else {
                    // Inserting from the last URL to the first at index 0 keeps the batch's order:
                    // urls [a, b] on top of [c] give [a, b, c].
                    for (int i = size - 1; i >= 0; i--) {
                        photoUrls.add(0, urls.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // The image that was first is now at index size, for example 2 after two new
                    // URLs, so this keeps it on screen instead of jumping to a new image.
                    pager.setCurrentItem(size, false);
                }
            } else {
                noMoreHistory = true;
            }
            loading = false;
        }

        boolean loading = false;
    }

    final class ImagePagerAdapter
            extends PagerAdapter {

        private LayoutInflater inflater;

        public ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return photoUrls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is inflated fresh, and the layout itself is returned as the page key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.item_show_picture, container, false);
            MatrixImageView photoView = (MatrixImageView) imageLayout.findViewById(R.id.photoview);
            photoView.setOnMovingListener(MsgImageBrowserActivity.this);
            photoView.setOnSingleTapListener(new ImageTapListener(this));
            imageLayout.findViewById(R.id.progress);
            String url = photoUrls.get(position);
            ImageLoader.getInstance().displayImage(url, photoView, displayOptions);

            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
         * which is needed because prepending shifts all positions.
         */
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Relays the image view's moving start to the pager via setDragged(true); onMovingStopped sets
     * it back to false.
     */
    @Override
    public final void onMovingStarted() {
        pager.setDragged(true);
    }

    @Override
    public final void onMovingStopped() {
        pager.setDragged(false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }
}

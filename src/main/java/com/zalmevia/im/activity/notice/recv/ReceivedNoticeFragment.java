/*
 * Lists received notices in a list view backed by a NoticeListAdapter in mode 0, and switches to
 * an empty-state prompt when there is nothing to show. The tap and long-press listeners read the
 * package-visible adapter. Notices are pushed in through setNotices and reach the adapter only
 * when refresh runs, which happens on every resume and whenever the fragment is shown again.
 */
package com.zalmevia.im.activity.notice.recv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;

import java.util.List;

public final class ReceivedNoticeFragment extends BaseFragment {

  private final int type = 0;
  NoticeListAdapter adapter;
  private List<Notice> notices;
  private ListView listView;
  private View promptView;
  private View rootView;

  public ReceivedNoticeFragment() {
    super();
  }

  /**
   * Needs onCreateView to have run first, since it touches the views. A null or empty list shows
   * the prompt and leaves the adapter's previous contents in place behind the hidden list.
   */
  public void refresh() {
    if (notices == null || notices.size() == 0) {
      promptView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    } else {
      promptView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      adapter.setNotices(notices);
    }
  }

  /**
   * Only stores the reference; nothing on screen changes until refresh runs, either when called
   * directly or on the next resume.
   */
  public void setNotices(List<Notice> notices) {
    this.notices = notices;
  }

  /**
   * Expects setNotices to have supplied a non-null list. Notices without flags, or whose flags
   * already report isFlagOne, are skipped, so only notices that change are saved.
   */
  public void markAllRead() {
    for (Notice notice : notices) {
      if (null != notice.flags && !notice.flags.isFlagOne()) {
        // bit 0 marks the notice as read
        notice.flags.bits |= 1;
        ClsNoticeManager.getInstance(getActivity()).saveNotice(notice);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_notice_list, container, false);
    promptView = rootView.findViewById(R.id.prompt_msg);
    TextView tv1 = (TextView) promptView.findViewById(R.id.tv_msg);
    tv1.setText("还没有收到新通知哦");
    listView = (ListView) rootView.findViewById(R.id.notice_list);
    adapter = new NoticeListAdapter(getActivity(), type);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ReceivedItemClickListener(this));
    listView.setOnItemLongClickListener(new ReceivedItemLongClickListener(this));
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Showing a hidden fragment does not call onResume by itself, so it is called here to rerun
    // refresh.
    if (!hidden) {
      onResume();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refresh();
  }
}

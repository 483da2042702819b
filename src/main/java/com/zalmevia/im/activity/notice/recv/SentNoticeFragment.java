/*
 * Lists sent notices, built like the received list but with adapter mode 1, the sent-side
 * listeners and a prompt that explains how to send a notice. Notices arrive through setNotices and
 * reach the adapter only when refresh runs, on resume or when the fragment is shown again.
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
import com.zalmevia.im.io.notice.cls.model.Notice;

import java.util.List;

public final class SentNoticeFragment extends BaseFragment {

  private final int type = 1;
  NoticeListAdapter adapter;
  private List<Notice> notices;
  private ListView listView;
  private View promptView;
  private View rootView;

  public SentNoticeFragment() {
    super();
  }

  /**
   * Requires the views created in onCreateView. A null or empty list shows the prompt and skips
   * updating the adapter, so older rows stay behind the hidden list.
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
   * Stores the list without redrawing; refresh is what applies it.
   */
  public void setNotices(List<Notice> notices) {
    this.notices = notices;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_notice_list, container, false);
    promptView = rootView.findViewById(R.id.prompt_msg);
    TextView tv2 = (TextView) promptView.findViewById(R.id.tv_msg);
    tv2.setText("在消息页的+号中找到发送通知，\n\n就可以给班级成员发送通知喽！\n");
    listView = (ListView) rootView.findViewById(R.id.notice_list);
    adapter = new NoticeListAdapter(getActivity(), type);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new SentItemClickListener(this));
    listView.setOnItemLongClickListener(new SentItemLongClickListener(this));
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hide and show transactions do not call onResume, so it is invoked here to refresh whenever
    // the fragment becomes visible.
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

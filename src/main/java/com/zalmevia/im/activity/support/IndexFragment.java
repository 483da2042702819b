package com.zalmevia.im.activity.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.PinYinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An alphabet-indexed list: a ListView of IndexItems sorted by section, with a letter bar on the
 * right that jumps to the first item of the touched section.
 * Subclasses give the row view (getItemView), the section letters in bar order
 * (getSectionIndexes), and optionally the order (compareItems), header views (createHeaderViews)
 * and a closing divider below the list (createDividerView).
 */
public abstract class IndexFragment extends BaseFragment {

	/**
	 * One row: getAlpha() is its section letter, one of getSectionIndexes().
	 */
	public interface IndexItem {
		String getAlpha();

		String getName();

		String getImage();
	}

	List<IndexItem> indexItems = new ArrayList<IndexItem>();
	protected ListView listView;
	/**
	 * Section letter -> its position in getSectionIndexes(); rebuilt on every setItems.
	 */
	Map<String, Integer> compareMode = new HashMap<String, Integer>();
	IndexAdapter adapter;
	IndexAlphaView alphaView;
	AdapterView.OnItemClickListener itemClickListener;

	protected abstract View getItemView(List<IndexItem> items, int position, View convertView);

	protected abstract String[] getSectionIndexes();

	/**
	 * Views shown above the items, or null for none.
	 */
	protected List<View> createHeaderViews(LayoutInflater inflater) {
		return null;
	}

	/**
	 * A view shown below the last item, or null for none.
	 */
	protected View createDividerView() {
		return null;
	}

	/**
	 * Orders by the section's place in getSectionIndexes() (letters not listed go last), then by
	 * the pinyin of the names.
	 */
	protected int compareItems(Map<String, Integer> sectionOrder, IndexItem lhs, IndexItem rhs) {
		Integer lhsOrder = sectionOrder.get(lhs.getAlpha());
		Integer rhsOrder = sectionOrder.get(rhs.getAlpha());
		int l = lhsOrder == null ? Integer.MAX_VALUE : lhsOrder;
		int r = rhsOrder == null ? Integer.MAX_VALUE : rhsOrder;
		if (l != r) {
			return l < r ? -1 : 1;
		}
		return PinYinUtils.toPinyin(lhs.getName()).compareTo(PinYinUtils.toPinyin(rhs.getName()));
	}

	/**
	 * Sorts the given list in place and shows it; null shows an empty list.
	 */
	@SuppressWarnings("unchecked")
	public void setItems(List<IndexItem> items) {
		compareMode.clear();
		String[] sections = getSectionIndexes();
		if (sections != null) {
			for (int i = 0; i < sections.length; i++) {
				compareMode.put(sections[i], i);
			}
		}
		indexItems = items != null ? items : new ArrayList<IndexItem>();
		Collections.sort(indexItems, new IndexItemComparator(this));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtils.dpToPx(context, dp);
	}

	int getItemCount() {
		return indexItems.size();
	}

	int getListItemViewType() {
		return 0;
	}

	int getListViewTypeCount() {
		return 1;
	}

	View getListItemView(int position, View convertView) {
		return getItemView(indexItems, position, convertView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		FrameLayout root = new FrameLayout(context);

		listView = new ListView(context);
		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setVerticalScrollBarEnabled(false);
		List<View> headerViews = createHeaderViews(inflater);
		if (headerViews != null) {
			for (View header : headerViews) {
				listView.addHeaderView(header);
			}
		}
		View divider = createDividerView();
		if (divider != null) {
			listView.addFooterView(divider);
		}
		adapter = new IndexAdapter(this);
		listView.setAdapter(adapter);
		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		}
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		alphaView = new IndexAlphaView(context);
		alphaView.setAlphas(getSectionIndexes());
		alphaView.setOnAlphaSelectedListener(new AlphaSelectedListener(this, headerViews));
		root.addView(alphaView, new FrameLayout.LayoutParams(dpToPx(context, 24),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
		adapter = null;
		alphaView = null;
	}

	/**
	 * The letter bar: the letters stacked evenly from top to bottom; touching or sliding over one
	 * reports it once per change.
	 */
	public static class IndexAlphaView extends View {

		public interface OnAlphaSelectedListener {
			void onAlphaSelected(String alpha);
		}

		String[] alphas = new String[0];
		int selected = -1;
		OnAlphaSelectedListener listener;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public IndexAlphaView(Context context) {
			super(context);
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(dpToPx(context, 11));
		}

		public void setAlphas(String[] alphas) {
			this.alphas = alphas != null ? alphas : new String[0];
			invalidate();
		}

		public void setOnAlphaSelectedListener(OnAlphaSelectedListener listener) {
			this.listener = listener;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (alphas.length == 0) {
				return;
			}
			float cell = (float) getHeight() / alphas.length;
			for (int i = 0; i < alphas.length; i++) {
				canvas.drawText(alphas[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2f, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (alphas.length == 0 || getHeight() == 0) {
						return true;
					}
					int index = (int) (event.getY() / getHeight() * alphas.length);
					index = Math.max(0, Math.min(alphas.length - 1, index));
					if (index != selected) {
						selected = index;
						if (listener != null) {
							listener.onAlphaSelected(alphas[index]);
						}
					}
					setBackgroundColor(0x33000000);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					selected = -1;
					setBackgroundColor(Color.TRANSPARENT);
					return true;
				default:
					return true;
			}
		}
	}
}

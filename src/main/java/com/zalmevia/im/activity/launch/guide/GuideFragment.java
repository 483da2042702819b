/*
 * Shows a four-page introduction in a ViewPager with a row of dot indicators that follows the
 * selected page. onCreateView inflates the frame and keeps its root and indicator row;
 * onActivityCreated, which runs later, inflates the four page layouts, adds the dots and attaches
 * the adapter, with this fragment listening for page changes.
 */
package com.zalmevia.im.activity.launch.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Number of dots; it must equal the number of page layouts added in onActivityCreated, since
     * highlightIndicator addresses children 0 to COUNT-1.
     */
    private static final int COUNT = 4;

    LinearLayout indicatorGroup;
    View rootView;

    private void addIndicators() {
        for (int i = 0; i < COUNT; i++) {
            TextView focusBtn = new TextView(getActivity());
            float factor = getResources().getDisplayMetrics().density;
            // Dots are 6dp squares with 6dp side margins, scaled by density: at density 2.0 each
            // is 12 px wide with 12 px on either side.
            int viewObjectSpacing = (int) (factor * 6);
            int width = (int) (6 * factor);
            int height = (int) (6 * factor);

            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it fits the
            // LinearLayout row.
            LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(width, height);
            params.setMargins(viewObjectSpacing, 0, viewObjectSpacing, 0);
            indicatorGroup.addView(focusBtn, params);
        }

        // The pager opens on page 0, so its dot starts highlighted.
        highlightIndicator(0);
    }

    private void highlightIndicator(int which) {
        for (int i = 0; i < COUNT; i++) {
            // Exactly one child gets the pressed shape and all others are reset, so no earlier
            // highlight lingers.
            if (i == which) {
                indicatorGroup.getChildAt(i).setBackgroundResource(R.drawable.image_change_btn_press_shape);
            } else {
                indicatorGroup.getChildAt(i).setBackgroundResource(R.drawable.white_alpha_change_btn_shape);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<View> views = new ArrayList<View>();
        views.add(getActivity().getLayoutInflater().inflate(R.layout.activity_guide_one, null));
        views.add(getActivity().getLayoutInflater().inflate(R.layout.activity_guide_two, null));
        views.add(getActivity().getLayoutInflater().inflate(R.layout.activity_guide_three, null));
        views.add(getActivity().getLayoutInflater().inflate(R.layout.activity_guide_four, null));

        addIndicators();

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        GuidePagerAdapter adapter = new GuidePagerAdapter(views, getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, null);
        indicatorGroup = (LinearLayout) rootView.findViewById(R.id.change_btn_group);
        return rootView;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int index) {
        // Keeps the dots in step whenever the pager settles on a new page.
        highlightIndicator(index);
    }

}

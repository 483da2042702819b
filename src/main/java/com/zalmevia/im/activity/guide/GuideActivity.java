/*
 * Runs a four-page introduction in a ViewPager with a row of small dot indicators. onCreate
 * inflates the pages into a list handed to GuidePagerAdapter and builds the dots with
 * initIndicators. It then registers this activity as page listener, so onPageSelected moves the
 * highlight. Both indicator loops assume exactly four pages and four dot children.
 */
package com.zalmevia.im.activity.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.guide.GuidePagerAdapter;
import com.zalmevia.im.activity.support.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity
        extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private GuidePagerAdapter adapter;
    private List<View> pageViews;
    LinearLayout indicatorGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_guide);
        indicatorGroup = (LinearLayout) findViewById(R.id.change_btn_group);
        pageViews = new ArrayList<View>();
        View page1View = getLayoutInflater().inflate(R.layout.activity_guide_one, null);
        View page2View = getLayoutInflater().inflate(R.layout.activity_guide_two, null);
        View page3View = getLayoutInflater().inflate(R.layout.activity_guide_three, null);
        View page4View = getLayoutInflater().inflate(R.layout.activity_guide_four, null);
        pageViews.add(page1View);
        pageViews.add(page2View);
        pageViews.add(page3View);
        pageViews.add(page4View);
        // Must run before any page selection reaches highlightIndicator, which reads the dot
        // children by index.
        initIndicators();
        adapter = new GuidePagerAdapter(pageViews, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int value) {
        // 改变indicated
        highlightIndicator(value);
    }

    private void initIndicators() {
        for (int i = 0; i < 4; i++) {
            TextView indicator = new TextView(this);
            // 6 dp converted to pixels: at density 2.0 each dot is 12 px square with 12 px margins
            // on the left and right.
            float density = getResources().getDisplayMetrics().density;
            int pxValue = (int) (density * 6);
            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it fits the
            // LinearLayout group.
            LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(pxValue, pxValue);
            params.setMargins(pxValue, 0, pxValue, 0);
            indicatorGroup.addView(indicator, params);
        }
        highlightIndicator(0); // default highlight
    }

    /**
     * Gives the pressed shape to the dot at index and the translucent white shape to the rest; an
     * index outside 0 to 3 leaves every dot unhighlighted.
     */
    private void highlightIndicator(int index) {
        for (int pos = 0; pos < 4; pos++) {
            if (pos == index) {
                indicatorGroup.getChildAt(pos).setBackgroundResource(R.drawable.image_change_btn_press_shape);
            } else {
                indicatorGroup.getChildAt(pos).setBackgroundResource(R.drawable.white_alpha_change_btn_shape);
            }
        }
    }
}

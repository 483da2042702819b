/*
 * A fragment that offers two choices, all teachers and all families, each shown as a row with a
 * radio-style icon. newInstance puts the settings into the fragment's arguments and attaches the
 * fragment to fragment_container. Later, onCreateView reads those arguments back to set both
 * icons, the optional class-name line and which rows are shown. Clicks on a visible row or its
 * icon go through four small listener classes to the SelectionListener. The host decides what each
 * choice means and calls setSelectedStatus to redraw the icons.
 */
package com.zalmevia.im.activity.notice.send;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;

public final class AllTeachFamilyFragment extends Fragment {

    private LinearLayout allFamilyLayout;

    private ImageView familyIcon;

    private LinearLayout allTeacherLayout;

    private ImageView teacherIcon;

    private View rootView;

    private TextView classNameText;

    /**
     * Package-private so the four click listener classes can read it; it stays null until
     * setListener is called, so it must be set before any click.
     */
    SelectionListener listener;

    public AllTeachFamilyFragment() {
    }

    /**
     * Unboxes boolean1 and boolean2, so a null Boolean throws NullPointerException here. Example:
     * (activity, name, true, false, true, false, false) gives a pressed teacher icon, a normal
     * family icon, a visible class-name line and two clickable rows.
     */
    public static AllTeachFamilyFragment newInstance(FragmentActivity fragmentactivity, String s, Boolean boolean1, Boolean boolean2, 
            boolean flag, boolean flag1, boolean flag2) {
        AllTeachFamilyFragment allteachfamilyfragment = new AllTeachFamilyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clsName", s);
        bundle.putBoolean("iv_t_stutas", boolean1.booleanValue());
        bundle.putBoolean("iv_f_stutas", boolean2.booleanValue());
        bundle.putBoolean("isSingle", flag);
        bundle.putBoolean("noTeacher", flag1);
        bundle.putBoolean("noFamilies", flag2);
        allteachfamilyfragment.setArguments(bundle);
        // commit only schedules the transaction, so the views and both icon getters stay null
        // until onCreateView has run.
        fragmentactivity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, allteachfamilyfragment).commit();
        return allteachfamilyfragment;
    }

    /**
     * True picks the pressed drawable and false the normal one, teacher icon first, family icon
     * second.
     */
    private void applyIcons(Boolean boolean1, Boolean boolean2) {
        if (boolean1.booleanValue())
            teacherIcon.setImageResource(R.drawable.im_radio_selector_press);
        else
            teacherIcon.setImageResource(R.drawable.im_radio_selector_normal);
        if (boolean2.booleanValue())
            familyIcon.setImageResource(R.drawable.im_radio_selector_press);
        else
            familyIcon.setImageResource(R.drawable.im_radio_selector_normal);
    }

    public ImageView getFamilyIcon() {
        return familyIcon;
    }

    public void setListener(SelectionListener selectionlistener) {
        listener = selectionlistener;
    }

    /**
     * Needs the icons found in onCreateView, so it must not be called before the view exists.
     */
    public void setSelectedStatus(boolean flag, boolean flag1) {
        Boolean boolean1;
        Boolean boolean2;
        if (flag) {
            boolean1 = Boolean.valueOf(true);
        } else {
            boolean1 = Boolean.valueOf(false);
        }
        if (flag1) {
            boolean2 = Boolean.valueOf(true);
        } else {
            boolean2 = Boolean.valueOf(false);
        }
        applyIcons(boolean1, boolean2);
    }

    public ImageView getTeacherIcon() {
        return teacherIcon;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(R.layout.fragment_all_teach_family, viewgroup, false);
        classNameText = (TextView)rootView.findViewById(R.id.class_name);
        teacherIcon = (ImageView)rootView.findViewById(R.id.iv_select_teachers);
        familyIcon = (ImageView)rootView.findViewById(R.id.iv_select_families);
        allTeacherLayout = (LinearLayout)rootView.findViewById(R.id.all_teacher);
        allFamilyLayout = (LinearLayout)rootView.findViewById(R.id.all_families);
        // Only newInstance sets arguments; a fragment made with the bare constructor has none, and
        // this method cannot build its view.
        Bundle bundle1 = getArguments();
        // In single mode the class name is shown between two fixed strings; otherwise the whole
        // ll_class_name row is hidden.
        if (bundle1.getBoolean("isSingle"))
            classNameText.setText((new StringBuilder("\u4ECE")).append(bundle1.getString("clsName")).append("\u9009\u62E9").toString());
        else
            rootView.findViewById(R.id.ll_class_name).setVisibility(View.GONE);
        Boolean boolean1;
        if (bundle1.getBoolean("iv_t_stutas")) {
            boolean1 = Boolean.valueOf(true);
        } else {
            boolean1 = Boolean.valueOf(false);
        }
        Boolean boolean2;
        if (bundle1.getBoolean("iv_f_stutas")) {
            boolean2 = Boolean.valueOf(true);
        } else {
            boolean2 = Boolean.valueOf(false);
        }
        applyIcons(boolean1, boolean2);
        // Hiding either row also hides the shared inner_divider, and a hidden row gets no click
        // listeners, so its two callbacks cannot fire.
        if (bundle1.getBoolean("noTeacher")) {
            allTeacherLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.inner_divider).setVisibility(View.GONE);
        } else {
            teacherIcon.setOnClickListener(new TeacherIconListener(this));
            allTeacherLayout.setOnClickListener(new AllTeacherListener(this));
        }
        if (bundle1.getBoolean("noFamilies")) {
            allFamilyLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.inner_divider).setVisibility(View.GONE);
        } else {
            familyIcon.setOnClickListener(new FamilyIconListener(this));
            allFamilyLayout.setOnClickListener(new AllFamilyListener(this));
        }
        return rootView;
    }

    /**
     * Each method matches one of the four click targets; the fragment does not change its own
     * icons on a click, so the host must call setSelectedStatus.
     */
    public static interface SelectionListener {

        public abstract void onTeacherIconClicked();

        public abstract void onFamilyIconClicked();

        public abstract void onAllTeacherClicked();

        public abstract void onAllFamilyClicked();
    }
}

/*
 * Shows a fixed notice that the class's members are not yet activated, as a fragment placed in the
 * host activity's R.id.fragment_container.
 */
package com.zalmevia.im.activity.discussion.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevia.im.R;

/**
 * 该班级成员未激活的提示信息
 */
public final class ClassInactivePromptFragment extends Fragment {

    /**
     * Creates a new instance, adds it and commits at once; the commit runs asynchronously, so the
     * returned fragment has no view yet.
     */
    public static ClassInactivePromptFragment attachTo(FragmentActivity activity) {
        ClassInactivePromptFragment fragment = new ClassInactivePromptFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment).commit();
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.include_prompt_msg, container, false);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("该班级成员未激活");
        return view;
    }
}

/*
 * A screen for editing a friend's remark name, prefilled with the remark passed in. It also lists,
 * without repeats, the names linked to the friend through classes, as tappable suggestions handled
 * by RemarkSuggestionClickListener. Topbar actions go to RemarkNameTopbarListener.
 */
package com.zalmevia.im.activity.card.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.NameWrapView;
import com.zalmevia.im.view.Topbar;

import java.util.LinkedList;
import java.util.List;

public class SetRemarkNameActivity extends BaseActivity {

    EditText remarkInput;
    LinearLayout nameInClassLayout;
    Topbar topbar;
    String friId;
    private String remark;

    /**
     * remark becomes the input's starting text; MemberMenuCallback passes the remark currently
     * shown on the card.
     */
    public static void start(Context context, String friId, String remark) {
        Intent intent = new Intent(context, SetRemarkNameActivity.class);
        intent.putExtra("friId", friId);
        intent.putExtra("remark", remark);
        context.startActivity(intent);
    }

    private NameWrapView nameWrapView;

    private List<String> classNames = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remark_name);
        friId = getIntent().getStringExtra("friId");
        remark = getIntent().getStringExtra("remark");
        remarkInput = (EditText) findViewById(R.id.et_remarkname);
        nameWrapView = (NameWrapView) findViewById(R.id.name_view);
        topbar = (Topbar) findViewById(R.id.set_remark_name_topbar);
        remarkInput.setText(remark);
        // 显示班级关系
        List<Pair<ClassInfo, String>> nameRecord = ContactsRepository.getInstance(this).listClsWithName(friId);
        // Keeps first-seen order and drops repeats, so names A, B, A become A, B. The contains
        // check scans the list for each name.
        for (Pair<ClassInfo, String> record : nameRecord) {
            String nameInClass = record.second;
            if (!classNames.contains(nameInClass)) {
                classNames.add(nameInClass);
            }
        }
        // The section is looked up and shown only when there is at least one name; otherwise
        // nameInClassLayout stays null.
        if (classNames.size() > 0) {
            nameInClassLayout = (LinearLayout) findViewById(R.id.name_in_class);
            nameInClassLayout.setVisibility(View.VISIBLE);
        }
        for (int index = 0; index < classNames.size(); index++) {
            TextView tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.base_color_text_white));
            tv.setText(classNames.get(index));
            nameWrapView.addView(tv);
            tv.setOnClickListener(new RemarkSuggestionClickListener(this));
        }
        // Focus goes to the input and, when it has text, the cursor moves to the end. The length
        // check skips setSelection when the text is empty.
        remarkInput.requestFocus();
        if (remarkInput.getText() != null && remarkInput.getText().length() > 0) {
            remarkInput.setSelection(remarkInput.getText().length());
        }
        topbar.setOntopBarClickListener(new RemarkNameTopbarListener(this));
    }
}

package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import java.io.Serializable;

import unnamed.R;

/**
 * Edits a group's description, shown from intent_key_group_desc. When done, an edit action in the
 * intent (intent_key_group_desc_edit_action) is handed the text; otherwise, and when the action
 * does not keep the screen, the text goes back as the result under intent_key_group_desc.
 */
public class GroupDescEditActivity extends DingtalkBaseActivity {

    /** What the screen that opened the editor does with the result; it travels in the intent. */
    public interface GroupDescEditActionCallback extends Serializable {
        /** The edited description; true keeps the editor open. */
        boolean onComplete(Activity activity, String result);

        void onCancel(Activity activity);
    }

    private static final int MENU_DONE = 1;

    private EditText descEdit;
    private GroupDescEditActionCallback action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc_edit);
        descEdit = (EditText) findViewById(R.id.et_content);
        String desc = getIntent().getStringExtra("intent_key_group_desc");
        if (desc != null) {
            descEdit.setText(desc);
            descEdit.setSelection(desc.length());
        }
        Serializable extra = getIntent().getSerializableExtra("intent_key_group_desc_edit_action");
        if (extra instanceof GroupDescEditActionCallback) {
            action = (GroupDescEditActionCallback) extra;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, getString(R.string.sure))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            complete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void complete() {
        String desc = descEdit.getText().toString().trim();
        if (action != null && action.onComplete(this, desc)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("intent_key_group_desc", desc);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (action != null) {
            action.onCancel(this);
        }
        super.onBackPressed();
    }
}

package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alibaba.android.dingtalkim.IMBaseActivity;

import java.io.Serializable;

import unnamed.R;

/**
 * Edits a group's description. It opens with the current text ("intent_key_group_desc") and
 * hands the edited text back the same way, as the result of the screen; a caller that is not
 * waiting for a result passes an action ("intent_key_group_desc_edit_action") that stores it.
 */
public class GroupDescEditActivity extends IMBaseActivity {

    /**
     * What to do with the edited description. onComplete returns true when it has closed the
     * screen itself; onCancel is told when the user leaves without saving.
     */
    public interface GroupDescEditActionCallback extends Serializable {
        boolean onComplete(Activity activity, String result);

        void onCancel(Activity activity);
    }

    private static final int MENU_DONE = 1;

    private EditText descInput;
    private GroupDescEditActionCallback action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc_edit);
        if (actionBar != null) {
            actionBar.setTitle(R.string.dt_conversation_desc_update_desc);
        }
        descInput = findViewById(R.id.group_desc_input);
        String desc = getIntent().getStringExtra("intent_key_group_desc");
        if (desc != null) {
            descInput.setText(desc);
            descInput.setSelection(desc.length());
        }
        action = (GroupDescEditActionCallback) getIntent().getSerializableExtra("intent_key_group_desc_edit_action");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DONE, 0, R.string.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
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
        String desc = descInput.getText().toString();
        if (action != null && action.onComplete(this, desc)) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("intent_key_group_desc", desc);
        setResult(RESULT_OK, result);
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

package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.taurus.TaurusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources7;
import unnamed.SearchMessageHub;

/** The contact search screen: the keyboard's search action hands the typed keyword to the result pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class ContactSearchAllActivityTest {

    @Test
    public void theSearchActionSearchesTheKeyword() {
        ContactSearchAllActivity screen = Robolectric.buildActivity(ContactSearchAllActivity.class).setup().get();
        List<String> searched = new ArrayList<>();
        SearchMessageHub.getInstance().addListener(searched::add);
        EditText field = screen.findViewById(AppResources7.id.ed_search);
        field.setText(" li ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[li]", searched.toString());
    }
}

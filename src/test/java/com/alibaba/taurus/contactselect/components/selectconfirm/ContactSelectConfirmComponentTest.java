package com.alibaba.taurus.contactselect.components.selectconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds8;
import unnamed.ValueHolder2;

@RunWith(RobolectricTestRunner.class)
public class ContactSelectConfirmComponentTest {
    private AppCompatActivity activity;
    private ContactSelectConfirmComponent component;
    private final ContactSelectViewModel viewModel = new ContactSelectViewModel();
    private final List<ValueHolder2> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        component = new ContactSelectConfirmComponent(activity);
        activity.setContentView(component.getView().getContentView());
        component.setDispatchParent(new IEventDispatcher() {
            @Override
            public boolean dispatchEvent(ValueHolder2 eventData) {
                events.add(eventData);
                return true;
            }

            @Override
            public void setDispatchParent(IEventDispatcher dispatcher) {
            }
        });
        component.setContactSelectData(viewModel.getContactSelectData());
    }

    private static ContactSelectModel staff(long id) {
        Staff staff = new Staff();
        staff.account = new Staff.Account();
        staff.setAccountId(id);
        return new ContactSelectModel(staff);
    }

    @Test
    public void confirmHandsOnThePickedContacts() {
        View confirm = activity.findViewById(ResourceIds8.id.contact_select_confirm_btn);
        viewModel.getContactSelectData().addContact(staff(1));
        viewModel.getContactSelectData().addContact(staff(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        assertEquals("EVENT_SELECT_FINISH", events.get(0).name);
        assertEquals(2, ((List<?>) events.get(0).value).size());
    }

    @Test
    public void pickBeyondTheLimitIsDropped() {
        component.setMaxSelectCount(1);
        viewModel.getContactSelectData().addContact(staff(1));
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.getContactSelectData().addContact(staff(2));
        shadowOf(Looper.getMainLooper()).idle();
        List<ContactSelectModel> picked = viewModel.getContactSelectData().getValue();
        assertEquals(1, picked.size());
        assertEquals(1, picked.get(0).getStaff().getAccountId());
    }
}

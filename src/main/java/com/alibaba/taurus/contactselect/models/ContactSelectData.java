/*
 * Keeps the contacts picked so far in one synchronized list and exposes it as LiveData. After each
 * add or remove it posts that same list object again, so observers re-read it. Removal matches by
 * equality first, then by staff account id.
 */
package com.alibaba.taurus.contactselect.models;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSelectData extends LiveData<List<ContactSelectModel>> implements Serializable {

  private final List<ContactSelectModel> selectContactList = Collections.synchronizedList(new ArrayList<>());

  public ContactSelectData() {
    postValue(selectContactList);
  }

  public void addContact(ContactSelectModel contact) {
    // Drops any existing match without posting, so the add posts only once and a re-added contact
    // moves to the end instead of appearing twice.
    removeContact(contact, false);
    selectContactList.add(contact);
    postValue(selectContactList);
  }

  public void removeContact(ContactSelectModel contact) {
    removeContact(contact, true);
  }

  public void removeContact(ContactSelectModel contact, boolean isNeedPost) {
    boolean isRemoved = selectContactList.remove(contact);
    if (!isRemoved) {
      // Fallback for models that wrap the same person with a different conversation or
      // organization field, which equals treats as different.
      removeChatContact(contact);
    }
    postValue(isNeedPost);
  }

  private void postValue(boolean isNeedPost) {
    if (isNeedPost) {
      postValue(selectContactList);
    }
  }

  private void removeChatContact(ContactSelectModel contact) {
    for (int i = 0; i < selectContactList.size(); i++) {
      Staff staff = selectContactList.get(i).getStaff();
      if (staff != null && contact.getStaff() != null && staff.getAccountId() == contact.getStaff().getAccountId()) {
        selectContactList.remove(i);
        break;
      }
    }
  }

  public void clear() {
    if (selectContactList != null) {
      selectContactList.clear();
    }
  }

  @Override
  public @NonNull
  List<ContactSelectModel> getValue() {
    List<ContactSelectModel> value = super.getValue();
    // With no value yet, a post is queued; the returned read-only view still reads the live list,
    // so it shows later changes.
    if (value == null) {
      postValue(selectContactList);
    }
    return Collections.unmodifiableList(selectContactList);
  }
}

/*
 * Wraps one pick target so all kinds can share one selection list: a staff member, a group
 * conversation, a department, or a staff member paired with a conversation. Equality and hashing
 * cover all three fields, so models compare by content.
 */
package com.alibaba.taurus.contactselect.models;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

/**
 * 功能描述：进行选人操作时的联系人model
 */
public class ContactSelectModel implements Serializable {
  private Staff staff;//人
  private Conversation conversation;//群
  private Organization organization;// 部门

  public ContactSelectModel(Staff staff) {
    this.staff = staff;
  }

  public ContactSelectModel(Conversation conversation) {
    this.conversation = conversation;
  }

  public ContactSelectModel(Organization organization) {
    this.organization = organization;
  }

  public ContactSelectModel(Staff staff, Conversation conversation) {
    this.staff = staff;
    this.conversation = conversation;
  }

  public Staff getStaff() {
    return staff;
  }

  public void setStaff(Staff staff) {
    this.staff = staff;
  }

  public Conversation getConversation() {
    return conversation;
  }

  public void setConversation(Conversation conversation) {
    this.conversation = conversation;
  }

  public Organization getOrganization() {
    return organization;
  }

  public void setOrganization(Organization organization) {
    this.organization = organization;
  }

  /**
   * Two models are equal only when staff, conversation and organization each match, with null
   * matching only null; a staff-only model therefore differs from the same staff paired with a
   * conversation.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ContactSelectModel that = (ContactSelectModel) o;

    if (staff != null ? !staff.equals(that.staff) : that.staff != null) return false;
    if (conversation != null ? !conversation.equals(that.conversation) : that.conversation != null) return false;
    return organization != null ? organization.equals(that.organization) : that.organization == null;
  }

  @Override
  public int hashCode() {
    // Combines the three field hashes with the usual 31 multiplier and 0 for null, so equal models
    // hash alike; changing a field through a setter changes the hash of a model already held in a
    // hash-based collection.
    int result = staff != null ? staff.hashCode() : 0;
    result = 31 * result + (conversation != null ? conversation.hashCode() : 0);
    result = 31 * result + (organization != null ? organization.hashCode() : 0);
    return result;
  }
}

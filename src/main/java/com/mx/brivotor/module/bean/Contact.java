/*
 * Parcelable holder for one contact's name, phones, home phones, emails, addresses, organizations
 * and posts, all stored as strings. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. The only constructor takes a Parcel, so instances of this class are
 * built by unparcelling and then filled through the setters.
 */
package com.mx.brivotor.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 联系人信息
 *
 */
public class Contact implements Parcelable {
    /** 联系人名称 */
    private String contactName;
    /** 手机号 */
    private String contactPhones;
    /** 家庭电话 */
    private String contactHomePhones;
    /** 邮箱 */
    private String contactEmails;
    /** 通讯地址 */
    private String contactAddresses;
    /** 单位 */
    private String contactOrganizs;
    /** 职位 */
    private String contactOrganizPosts;

    public String getContactAddresses() {
        return contactAddresses;
    }

    public String getContactEmails() {
        return contactEmails;
    }

    public String getContactHomePhones() {
        return contactHomePhones;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactOrganizPosts() {
        return contactOrganizPosts;
    }

    public String getContactOrganizs() {
        return contactOrganizs;
    }

    public String getContactPhones() {
        return contactPhones;
    }

    public void setContactAddresses(String contactAddresses) {
        this.contactAddresses = contactAddresses;
    }

    public void setContactEmails(String contactEmails) {
        this.contactEmails = contactEmails;
    }

    public void setContactHomePhones(String contactHomePhones) {
        this.contactHomePhones = contactHomePhones;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactOrganizPosts(String contactOrganizPosts) {
        this.contactOrganizPosts = contactOrganizPosts;
    }

    public void setContactOrganizs(String contactOrganizs) {
        this.contactOrganizs = contactOrganizs;
    }

    public void setContactPhones(String contactPhones) {
        this.contactPhones = contactPhones;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixed write order: name, phones, home phones, emails, addresses, organizations, posts. The
     * Parcel constructor reads in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(contactPhones);
        dest.writeString(contactHomePhones);
        dest.writeString(contactEmails);
        dest.writeString(contactAddresses);
        dest.writeString(contactOrganizs);
        dest.writeString(contactOrganizPosts);
    }

    /**
     * Every field is a string, so reordering a read raises no error. For example, swapping the
     * first two reads would put the phone number into contactName.
     */
    public Contact(Parcel in) {
        contactName = in.readString();
        contactPhones = in.readString();
        contactHomePhones = in.readString();
        contactEmails = in.readString();
        contactAddresses = in.readString();
        contactOrganizs = in.readString();
        contactOrganizPosts = in.readString();
    }

    /**
     * Used by the Parcelable framework to rebuild single instances and arrays.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}

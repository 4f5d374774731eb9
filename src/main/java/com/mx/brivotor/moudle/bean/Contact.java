/*
 * Parcelable holder for one contact's name, phones, home phones, emails, addresses, organizations
 * and posts, all kept as strings that may be null. writeToParcel writes the seven fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Adding or reordering a field means changing both together.
 */
package com.mx.brivotor.moudle.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {
    public String contactName;
    public String contactPhones;
    public String contactHomePhones;
    public String contactEmails;
    public String contactAddresses;
    public String contactOrganizs;
    public String contactOrganizPosts;

    /**
     * This is the only constructor, so instances are built from a Parcel. The read order here must
     * mirror writeToParcel exactly, or values land in the wrong fields.
     */
    public Contact(Parcel in) {
        this.contactName=in.readString();
        this.contactPhones=in.readString();
        this.contactHomePhones=in.readString();
        this.contactEmails=in.readString();
        this.contactAddresses=in.readString();
        this.contactOrganizs=in.readString();
        this.contactOrganizPosts=in.readString();
    }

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

    @Override
    public int describeContents() {
        // Zero declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives it back as null, so empty fields
        // round-trip unchanged.
        dest.writeString(contactName);
        dest.writeString(contactPhones);
        dest.writeString(contactHomePhones);
        dest.writeString(contactEmails);
        dest.writeString(contactAddresses);
        dest.writeString(contactOrganizs);
        dest.writeString(contactOrganizPosts);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; newArray
     * supplies typed arrays when a Parcel reads an array of Contact.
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

/*
 * Holds the fields shared by appliance and server records. Subclasses decide isAppliance and the
 * fallback icon. The constructor takes only the five core fields; callers such as
 * AppliancesDb.createApplianceInfo fill the rest through setters. Custom fields have two entry
 * points: numbered access checked against the range 1 to 3, and setCustomField1 to 3, which write
 * fixed slots without a check.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

/**
 * The fields that appliances and servers share, as kept in their database
 * tables.
 */
public abstract class UnitInfo {
    private int id;
    private String name;
    private String type;
    private String address;
    private String icon;
    /**
     * Its length of 3 sets the valid range in checkCustomFieldIndex.
     */
    private String[] customFields = new String[3];
    private String browserURL;
    private String description;
    private String contact;
    private String contactPhone;
    private String comment;
    /**
     * Stays 0 until set.
     */
    private int credentialsCacheMode;

    public UnitInfo(int id, String name, String type, String address, String icon) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.address = address;
        this.icon = icon;
    }

    /** Copies every field of the given unit, but takes the given icon. */
    public UnitInfo(UnitInfo info, String icon) {
        this(info.id, info.name, info.type, info.address, icon);
        // The array is cloned so that custom-field changes on the copy do not reach the original.
        // The other fields are strings or ints and can be shared.
        customFields = (String[]) info.customFields.clone();
        browserURL = info.browserURL;
        description = info.description;
        contact = info.contact;
        contactPhone = info.contactPhone;
        comment = info.comment;
        credentialsCacheMode = info.credentialsCacheMode;
    }

    public abstract boolean isAppliance();

    /** The icon shown when the unit names none. */
    protected abstract String getDefaultIcon();

    public String getIcon() {
        // Both null and "" fall back. For example, an ApplianceInfo with icon "" returns
        // "appliance".
        return (icon == null || icon.length() == 0) ? getDefaultIcon() : icon;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * The type has no public setter; subclasses and this package change it here.
     */
    protected void doSetType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) throws ExceptionRequestFailed {
        this.address = address;
    }

    /** Custom fields are numbered 1 to 3. */
    public String getCustomField(int index) throws ExceptionInvalidArgument {
        // Turns the 1-based number into an array slot. For example, 3 reads customFields[2].
        return customFields[checkCustomFieldIndex(index)];
    }

    public void setCustomField(int index, String value) throws ExceptionInvalidArgument {
        customFields[checkCustomFieldIndex(index)] = value;
    }

    private int checkCustomFieldIndex(int index) throws ExceptionInvalidArgument {
        // For example, 0 and 4 both throw. The upper bound follows the array's length.
        if (index < 1 || index > customFields.length) {
            throw new ExceptionInvalidArgument("custom field " + index);
        }
        return index - 1;
    }

    /**
     * Unlike setCustomField, these three setters take no index and so never throw.
     */
    public void setCustomField1(String value) {
        customFields[0] = value;
    }

    public void setCustomField2(String value) {
        customFields[1] = value;
    }

    public void setCustomField3(String value) {
        customFields[2] = value;
    }

    public String getBrowserURL() {
        return browserURL;
    }

    public void setBrowserURL(String browserURL) {
        this.browserURL = browserURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCredentialsCacheMode() {
        return credentialsCacheMode;
    }

    public void setCredentialsCacheMode(int credentialsCacheMode) {
        this.credentialsCacheMode = credentialsCacheMode;
    }
}

package com.valtarex.avworks.services;

import java.text.CollationKey;
import java.text.Collator;

/**
 * An appliance as kept in the appliances table, with the NMM that manages it.
 */
public class ApplianceInfo extends UnitInfo {
    private final int nmmID;

    public ApplianceInfo(int id, String name, String type, String address, String icon, int nmmID) {
        super(id, name, type, address, icon);
        this.nmmID = nmmID;
    }

    public boolean isAppliance() {
        return true;
    }

    protected String getDefaultIcon() {
        return "appliance";
    }

    public int getNmmID() {
        return nmmID;
    }

    /** The key that sorts appliance names in the user's locale; null without a name. */
    public CollationKey getNameKey() {
        return getName() == null ? null : Collator.getInstance().getCollationKey(getName());
    }
}

package com.valtarex.avworks.services;

/**
 * One interface of an appliance, named by the appliance and interface names.
 */
public class ApplianceInterface {
    private final String applianceName;
    private final String interfaceName;

    public ApplianceInterface(String applianceName, String interfaceName) {
        this.applianceName = applianceName;
        this.interfaceName = interfaceName;
    }

    public String getApplianceName() {
        return applianceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}

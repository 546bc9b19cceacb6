package com.valtarex.avworks.services;

/**
 * One row of a property table: a key and value stored for a unit.
 */
public class PropertyInfo {
    private final int id;
    private final int unitId;
    private final String key;
    private final String value;

    public PropertyInfo(int id, int unitId, String key, String value) {
        this.id = id;
        this.unitId = unitId;
        this.key = key;
        this.value = value;
    }
}

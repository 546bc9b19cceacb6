/*
 * Holds one option row's ID, name and value, all set once by the constructor.
 */
package com.valtarex.avworks.services;

/**
 * One row of the options table.
 */
public class OptionInfo {
    private final int id;
    private final String name;
    private final String value;

    public OptionInfo(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}

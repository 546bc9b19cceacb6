package com.valtarex.avworks.services;

/**
 * One row of the NMM table: the module's ID, name, mount point, class and
 * priority.
 */
public class NmmInfo {
    private final int id;
    private final String name;
    private final String mountPoint;
    private final String nmmClass;
    private final int priority;

    public NmmInfo(int id, String name, String mountPoint, String nmmClass, int priority) {
        this.id = id;
        this.name = name;
        this.mountPoint = mountPoint;
        this.nmmClass = nmmClass;
        this.priority = priority;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNmmClass() {
        return nmmClass;
    }

    public int getPriority() {
        return priority;
    }
}

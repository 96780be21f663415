/*
 * Holds a module's id, name, status and percentage, all fixed at construction. It implements
 * Serializable, so a Module can go whole through Java serialization.
 */
package com.mivetro.android.brainAcademy.entities;

import java.io.Serializable;

public class Module implements Serializable {

    /**
     * Enum values are serialized by constant name, so renaming a constant breaks Modules
     * serialized before the rename.
     */
    public enum ModuleStatus { ACTIVE, FAILED, LOCKED, PASSED }

    private int id;
    private String name;
    private ModuleStatus moduleStatus;
    private float percentage;

    public Module(int id, String name, ModuleStatus moduleStatus, float percentage) {
        this.id = id;
        this.name = name;
        this.moduleStatus = moduleStatus;
        this.percentage = percentage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ModuleStatus getModuleStatus() {
        return moduleStatus;
    }

    public float getPercentage() {
        return percentage;
    }
}

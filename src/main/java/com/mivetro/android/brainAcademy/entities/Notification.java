/*
 * Holds one notification's title and description as NotificationsActivity parses them from the
 * server's list; both are fixed at construction.
 */
package com.mivetro.android.brainAcademy.entities;

public class Notification {

    private String title, description;

    public Notification(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

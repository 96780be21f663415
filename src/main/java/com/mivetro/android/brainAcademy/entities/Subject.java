/*
 * Holds one subject's id, name, date and photo as DashboardActivity parses them from the subject
 * list. All are fixed at construction; date and photo stay raw strings.
 */
package com.mivetro.android.brainAcademy.entities;

public class Subject {

    private int id;
    private String subject_name, date, photo;

    public Subject(int id, String subject_name, String date, String photo) {
        this.id = id;
        this.subject_name = subject_name;
        this.date = date;
        this.photo = photo;
    }

    public int getId() {
        return id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getDate() {
        return date;
    }

    public String getPhoto() {
        return photo;
    }
}

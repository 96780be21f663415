/*
 * Holds one chapter: its id, subject id, name, photo and a ChapterStatus. After construction only
 * the photo can be replaced, through setPhoto.
 */
package com.mivetro.android.brainAcademy.entities;

public class Chapter {

    private int id;
    private String subject_id, name, photo;
    private ChapterStatus status;

    public Chapter(int id, String subject_id, String name, String photo, ChapterStatus status) {
        this.id = id;
        this.subject_id = subject_id;
        this.name = name;
        this.photo = photo;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns whatever status the constructor got, null included; nothing here checks it.
     */
    public ChapterStatus getStatus() {
        return status;
    }
}

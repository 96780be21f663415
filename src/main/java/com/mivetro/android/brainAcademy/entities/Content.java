/*
 * Holds a content item's title, description and the bare names of its image and PDF files. The URL
 * getters build full addresses by putting a Config base URL in front of each name.
 */
package com.mivetro.android.brainAcademy.entities;

import com.mivetro.android.brainAcademy.Config;

public class Content {

    private String title, description, image, filename;

    public Content(String title, String description, String image, String filename) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.filename = filename;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return Config.CONTENT_IMAGE_URL + image;
    }

    /**
     * A filename "intro.pdf" gives CONTENT_PDF_URL directly followed by "intro.pdf", with no
     * separator added, so the stored name must be relative.
     */
    public String getPdfUrl() {
        return Config.CONTENT_PDF_URL + filename;
    }
}

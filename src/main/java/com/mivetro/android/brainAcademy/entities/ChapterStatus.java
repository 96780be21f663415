/*
 * Holds a chapter's status record exactly as the constructor gets it, with u_id, s_id, c_id, a
 * repeating count, a score and a complete value. Nothing changes after construction, and only
 * repeating, score and complete can be read.
 */
package com.mivetro.android.brainAcademy.entities;

public class ChapterStatus {

    private int id, u_id, s_id, c_id, repeating;
    /**
     * Both are doubles, so fractional scores and completion values pass through unrounded.
     */
    private double score, complete;
    private String created_at, updated_at;

    public ChapterStatus(int id, int u_id, int s_id, int c_id, int repeating, double score, double complete,
                         String created_at, String updated_at) {
        this.id = id;
        this.u_id = u_id;
        this.s_id = s_id;
        this.c_id = c_id;
        this.repeating = repeating;
        this.score = score;
        this.complete = complete;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public int getRepeating() {
        return repeating;
    }

    public double getScore() {
        return score;
    }

    public double getComplete() {
        return complete;
    }
}

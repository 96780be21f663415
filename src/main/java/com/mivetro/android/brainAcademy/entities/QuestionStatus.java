/*
 * Holds the answers recorded for a question as one String, such as "1,4" in the tests, together
 * with u_id, q_id and c_id. The short constructor leaves id at 0 and the timestamps null. The long
 * one delegates to it and then fills those in.
 */
package com.mivetro.android.brainAcademy.entities;

public class QuestionStatus {

    private int id, u_id, q_id, c_id;
    private String answers, created_at, updated_at;

    public QuestionStatus(int u_id, int q_id, int c_id, String answers) {
        this.u_id = u_id;
        this.q_id = q_id;
        this.c_id = c_id;
        this.answers = answers;
    }

    public QuestionStatus(int id, int u_id, int q_id, int c_id, String answers, String created_at, String updated_at) {
        // Delegation keeps both constructors assigning the four shared fields the same way.
        this(u_id, q_id, c_id, answers);
        this.id = id;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getAnswers() {
        return answers;
    }
}

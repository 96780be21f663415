/*
 * Holds one quiz question as the constructor receives it. That means its ids and a type number, up
 * to three photos, the question and sub-question texts, four answers, the correct answer with its
 * description and photo, and a QuestionStatus. The status is the only part that can change,
 * through setQuestionStatus. In DialogsTest the question text carries a "#___#" gap marker, which
 * the correct answer dialog shows as spaced underscores.
 */
package com.mivetro.android.brainAcademy.entities;

public class Question {

    /**
     * type is a plain int, and nothing in this class limits its range.
     */
    private int id, subject_id, chapter_id, type;
    private String photo, photo2, photo3, question, subQuestion;
    private String answer1, answer2, answer3, answer4;
    /**
     * correctAnswer is a String; the tests pass a number such as "1" here rather than an answer's
     * text.
     */
    private String correctAnswer, correctDescription, correctPhoto;
    /**
     * May be null: DialogsTest builds a question with no status at all.
     */
    private QuestionStatus questionStatus;

    /**
     * Takes seventeen values in field order. The photos and answers are positional Strings, so
     * swapping two of them still compiles without any error.
     */
    public Question(int id, int subject_id, int chapter_id, int type, String photo, String photo2, String photo3,
                    String question, String subQuestion, String answer1, String answer2, String answer3,
                    String answer4, String correctAnswer, String correctDescription, String correctPhoto,
                    QuestionStatus questionStatus) {
        this.id = id;
        this.subject_id = subject_id;
        this.chapter_id = chapter_id;
        this.type = type;
        this.photo = photo;
        this.photo2 = photo2;
        this.photo3 = photo3;
        this.question = question;
        this.subQuestion = subQuestion;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.correctAnswer = correctAnswer;
        this.correctDescription = correctDescription;
        this.correctPhoto = correctPhoto;
        this.questionStatus = questionStatus;
    }

    public int getId() {
        return id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public int getType() {
        return type;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public String getQuestion() {
        return question;
    }

    public String getSubQuestion() {
        return subQuestion;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getCorrectDescription() {
        return correctDescription;
    }

    public String getCorrectPhoto() {
        return correctPhoto;
    }

    public QuestionStatus getQuestionStatus() {
        return questionStatus;
    }

    /**
     * Replaces the status on this same object, so every holder of this Question sees the new
     * answers.
     */
    public void setQuestionStatus(QuestionStatus questionStatus) {
        this.questionStatus = questionStatus;
    }
}

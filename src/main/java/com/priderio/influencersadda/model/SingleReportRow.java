/*
 * One question-and-answer line of a report. The question id is stored from the constructor
 * alongside the question and answer text.
 */
package com.priderio.influencersadda.model;

public class SingleReportRow {

    private String questionId;
    private String question;
    private String answer;

    public SingleReportRow(String questionId, String question, String answer) {
        this.questionId = questionId;
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}

/*
 * Plain holder that pairs a question string with its answer string; it carries no Gson
 * annotations, and both fields start null.
 */
package alvotor.com.joboyuae.model.services;

public class QuoteQuestionsAnswersModel {

    private String questions;
    private String answers;

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

}

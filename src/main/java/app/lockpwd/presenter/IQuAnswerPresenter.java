/*
 * Contract for saving three question numbers, each paired with its answer.
 */
package app.lockpwd.presenter;

public interface IQuAnswerPresenter {

    void saveQuAnswer(int firstQuestion, String firstQuAnswer, int secondQuestion, String secondQuAnswer, int thirdQuestion, String thirdQuAnswer);

}

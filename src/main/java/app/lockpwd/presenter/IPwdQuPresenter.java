/*
 * Contract for checking one security question answer and querying the questions.
 */
package app.lockpwd.presenter;

public interface IPwdQuPresenter {
    /**
     * 检查问题答案
     *
     */
    public void checkQuAnswer(int seq, String answer);

    /**
     * 查询问题
     */
    public void queryPwdQuAnswer();
}

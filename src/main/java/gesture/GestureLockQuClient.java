/*
 * Contract for fetching security questions and checking one answer by question id.
 */
package gesture;

public interface GestureLockQuClient {
    void queryPwdQuAnswer();
    void checkQuAnswer(int quId,String answer);
}

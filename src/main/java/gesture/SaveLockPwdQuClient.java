/*
 * Contract for saving three security questions, each given by id with its answer.
 */
package gesture;

public interface SaveLockPwdQuClient {
    void saveQuAnswer(int firstQuId, String firstQuAnswer,
                      int secondQuId, String secondQuAnswer,
                      int thirdQuId, String thirdQuAnswer);
}

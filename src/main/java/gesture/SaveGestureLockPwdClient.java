/*
 * Contract for sending a new gesture-lock password string to the server.
 */
package gesture;

public interface SaveGestureLockPwdClient {
    void saveGestureLockPwd(String pwd);
}

/*
 * Receives a request's outcome as a string: the body on success, a message on failure.
 */
package app.network2;

public interface HttpResponseCallback {
    void onSuccess(String data);
    void onFailure(String data);
}

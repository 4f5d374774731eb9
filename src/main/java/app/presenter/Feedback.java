/*
 * Declares the submit action for feedback text and a reply mail address.
 */
package app.presenter;

public interface Feedback {
    void submit(String feedbackContent, String mailAddr);
}

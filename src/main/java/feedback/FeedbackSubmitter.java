/*
 * Contract for sending feedback text together with a contact string.
 */
package feedback;

/**
 * 意见反馈
 */
public interface FeedbackSubmitter {

	void submit(String content, String phoneOrEmailOrQQ);
}

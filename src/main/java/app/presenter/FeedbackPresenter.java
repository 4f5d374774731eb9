/*
 * Bridges a SubmitCallback to the feedback package's submitter. The constructor builds the
 * submitter with a listener that forwards success and failure straight to the callback, and submit
 * passes both arguments through unchanged.
 */
package app.presenter;

import app.settings.SubmitCallback;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import feedback.FeedbackSubmitter;

public class FeedbackPresenter implements Feedback {
    private FeedbackSubmitter iFeedbackModel;

    public FeedbackPresenter(final SubmitCallback view){
        // Fully qualified because this class shares the simple name FeedbackPresenter.
        iFeedbackModel= new feedback.FeedbackPresenter(new feedback.FeedbackPresenter.FeedbackListener() {
            @Override
            public void onSubmitSuc(BaseRespon response) {
                view.onSubmitSuc(response);
            }

            @Override
            public void onSubmitFail(String message) {
                view.onSubmitFail(message);
            }
        });
    }

    @Override
    public void submit(String feedbackContent, String mailAddr) {
        iFeedbackModel.submit(feedbackContent, mailAddr);
    }
}

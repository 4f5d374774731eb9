/*
 * Sends user feedback to the server. submit builds a FeedbackReq from the text and contact string,
 * posts it as JSON to the feedback endpoint, and reports the outcome to the listener given at
 * construction. A successful reply body is parsed with Gson into BaseRespon before it is handed
 * over, while a failure passes the raw content string straight through.
 */
package feedback;

import com.google.gson.Gson;
import com.mx.brivotor.net.bean.req.FeedbackReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;

import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;

/**
 * 提交意见反馈
 */
public class FeedbackPresenter implements FeedbackSubmitter {
	private FeedbackListener apiListener;

	public FeedbackPresenter(FeedbackListener listener) {
		this.apiListener = listener;
	}
	public static FeedbackListener getListener(FeedbackPresenter p){
		return p.apiListener;
	}

	public interface FeedbackListener {
		void onSubmitSuc(BaseRespon respon);
		void onSubmitFail(String errorMsg);

	}

	@Override
	public void submit(String content, String phoneOrEmailOrQQ) {
		FeedbackReq req = new FeedbackReq();
		req.setContent(content);
		req.setContact(phoneOrEmailOrQQ);
		// Each call creates its own HttpClient. The callback reaches the listener through this
		// presenter, so that listener must be non-null when the reply arrives.
		new HttpClient().post(ApiUrls.feedback(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
			@Override
			public void onFailure(String content) {
				getListener(FeedbackPresenter.this).onSubmitFail(content);
			}

			@Override
			public void onSuccess(String successContent) {
				BaseRespon respon = new Gson().fromJson(successContent, BaseRespon.class);
				getListener(FeedbackPresenter.this).onSubmitSuc(respon);
			}
		});
	}


}

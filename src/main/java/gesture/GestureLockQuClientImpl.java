/*
 * Implements the security-question calls by posting JSON to the gesture-lock endpoints and
 * reporting back through one listener given at construction. Each call serialises a request bean
 * with JsonUtils and sends it with a new HttpClient. A successful body is parsed with Gson into
 * the matching response bean and handed to the listener. On failure, the raw content string is
 * passed on as the hint.
 */
package gesture;

import com.mx.brivotor.net.bean.req.CheckLockPwdQuAnswerReq;
import com.mx.brivotor.net.bean.req.QueryPwdQuReq;
import com.mx.brivotor.net.bean.resp.CheckQuAnswerResp;
import com.mx.brivotor.net.bean.resp.QueryPwdQuResp;

import app.util.JsonUtils;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import com.google.gson.Gson;

public class GestureLockQuClientImpl implements GestureLockQuClient{

    public interface GestureLockQuListener{
        void onQueryQuSuc(QueryPwdQuResp resp);
        void onQueryQuFail(String hint);
        void onCheckSuc(CheckQuAnswerResp resp);
        void onCheckFail(String hint);
    }

    /**
     * Every callback calls this without a null check, so the listener passed in must not be null.
     */
    private GestureLockQuListener apiListener;

    public GestureLockQuClientImpl(GestureLockQuListener apiListener){
        this.apiListener = apiListener;
    }

    @Override
    public void queryPwdQuAnswer(){
        QueryPwdQuReq req = new QueryPwdQuReq();
        new HttpClient().post(ApiUrls.queryGestureLockPwdQu(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                apiListener.onQueryQuFail(content);
            }

            @Override
            public void onSuccess(String content) {
                // A body that is not valid JSON makes Gson throw here, before the listener is
                // reached.
                QueryPwdQuResp resp = new Gson().fromJson(content,QueryPwdQuResp.class);
                apiListener.onQueryQuSuc(resp);
            }
        });
    }

    @Override
    public void checkQuAnswer(int quId, String answer) {
        // quId and answer go into the request exactly as given, with no trimming or validation
        // here.
        CheckLockPwdQuAnswerReq req = new CheckLockPwdQuAnswerReq();
        req.setQuId(quId);
        req.setAnswer(answer);
        new HttpClient().post(ApiUrls.checkGestureLockPwdQuAnswer(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                apiListener.onCheckFail(content);
            }

            @Override
            public void onSuccess(String content) {
                CheckQuAnswerResp resp = new Gson().fromJson(content,CheckQuAnswerResp.class);
                apiListener.onCheckSuc(resp);
            }
        });
    }
}

/*
 * Callbacks for two steps, querying the password questions and checking an answer, each with
 * success and failure.
 */
package app.security;

import com.mx.brivotor.net.bean.resp.CheckQuAnswerResp;
import com.mx.brivotor.net.bean.resp.QueryPwdQuResp;

public interface SecurityQuestionCallback {

    void onQueryQuSuc(QueryPwdQuResp queryPwdQuResp);
    void onQueryQuFail(String msg);

    void onCheckSuc(CheckQuAnswerResp checkQuAnswerResp);
    void onCheckFail(String msg);

}

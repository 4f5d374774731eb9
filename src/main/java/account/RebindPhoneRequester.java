/*
 * Sends the four requests of the phone-rebinding flow: check the login password, check the old
 * phone number, request a code for the new number, and verify that code. Each request is a JSON
 * body built from the arguments plus stored user state, and each result is parsed with Gson and
 * handed to the matching callback pair of one RebindPhoneListener. The final code check also reads
 * the stored phone number and the saved plaintext login password from UserPrefs, so it depends on
 * state left by an earlier password login.
 */
package account;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import app.util.JsonUtils;
import app.prefs2.UserPrefs;
import com.mx.brivotor.net.bean.req.CheckLoginPwdReq;
import com.mx.brivotor.net.bean.req.CheckPhoneNumReq;
import com.mx.brivotor.net.bean.req.RebindPhoneChkVerCodeReq;
import com.mx.brivotor.net.bean.req.RebindPhoneGetVerCodeReq;
import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import app.util.Md5Utils;
import com.google.gson.Gson;

/**
 * 
 * 重新绑定手机号的业务，具体实现
 * 
 */
public class RebindPhoneRequester implements RebindPhoneApi {
	/**
	 * Receives all eight callbacks; the anonymous HTTP callbacks reach it through getListener.
	 */
	private RebindPhoneListener apiListener;

	public RebindPhoneRequester(RebindPhoneListener apiListener){
		this.apiListener = apiListener;
	}

	/**
	 * 验证登录密码
	 * @param pwd
	 */
	@Override
	public void checkLoginPwd(String pwd) {
		final CheckLoginPwdReq req = new CheckLoginPwdReq();
		// The password is sent as its MD5 digest, the same form that loginByPwd sends.
		req.setPwd(Md5Utils.getMD5(pwd));
		req.setUserId(UserSession.getInstance().pickUserId());

		new HttpClient().post(ApiUrls.rebindPhoneChkLoginPwd(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
			@Override
			public void onFailure(String content) {
				getListener(RebindPhoneRequester.this).onCheckLoginPwdFail(content);
			}

			@Override
			public void onSuccess(String content) {
				CheckLoginPwdResp resp = new Gson().fromJson(content, CheckLoginPwdResp.class);
				getListener(RebindPhoneRequester.this).onCheckLoginPwdSuc(resp);
			}
		});
	}

	/**
	 * 验证原始手机号正确与否？
	 * @param phoneNum
	 */
	@Override
	public void checkOldPhoneNum(String phoneNum) {
		final CheckPhoneNumReq req = new CheckPhoneNumReq();
		req.setPhoneNum(phoneNum);
		// The user id lets the check compare the given number against this account; it is reloaded
		// from prefs if the session holds none.
		req.setUserId(UserSession.getInstance().pickUserId());

		new HttpClient().post(ApiUrls.rebindPhoneChkPhoneNum(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
			@Override
			public void onFailure(String content) {
				getListener(RebindPhoneRequester.this).onCheckPhoneNumFail(content);
			}

			@Override
			public void onSuccess(String content) {
				CheckPhoneNumResp resp = new Gson().fromJson(content, CheckPhoneNumResp.class);
				getListener(RebindPhoneRequester.this).onCheckPhoneNumSuc(resp);
			}
		});
	}

	/**
	 * 验证短信验证码
	 * @param phoneNum
	 * @param verificationCode
	 */
	@Override
	public void checkVerCode(String phoneNum, String verificationCode) {
		final RebindPhoneChkVerCodeReq req = new RebindPhoneChkVerCodeReq();
		// The phone argument here is the new number being bound.
		req.setNewPhoneNum(phoneNum);
		req.setVerCode(verificationCode);

		// The old number, user id and login password are not arguments; they come from stored
		// state. The password is the plaintext saved by LoginRequester.loginByPwd, hashed here the
		// same way as at login.
		req.setOldPhoneNum(UserPrefs.pickUserPhoneNum());
		req.setUserId(UserSession.getInstance().pickUserId());
		req.setLoginPwd(Md5Utils.getMD5(UserPrefs.pickUserLoginOriginalPwd()));

		new HttpClient().post(ApiUrls.checkRebindPhoneVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
			@Override
			public void onFailure(String content) {
				getListener(RebindPhoneRequester.this).onCheckVerCodeFail(content);
			}

			@Override
			public void onSuccess(String content) {
				// As in the other requests, HTTP success only means the call completed; the
				// listener must read ChkVerCodeResp to know whether the code was accepted.
				ChkVerCodeResp resp = new Gson().fromJson(content, ChkVerCodeResp.class);
				getListener(RebindPhoneRequester.this).onCheckVerCodeSuc(resp);
			}
		});
	}

	/**
	 * 获取短信验证码
	 * @param phoneNum
     */
	@Override
	public void sendVerificationCode(String phoneNum) {
		final RebindPhoneGetVerCodeReq req = new RebindPhoneGetVerCodeReq();
		req.setPhoneNum(phoneNum);
		// Unlike the login code request, this one sends the user id along with the target number.
		req.setUserId(UserSession.getInstance().pickUserId());

		new HttpClient().post(ApiUrls.getRebindPhoneVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
			@Override
			public void onFailure(String content) {
				getListener(RebindPhoneRequester.this).onGetVerCodeFail(content);
			}

			@Override
			public void onSuccess(String content) {
				GetVerCodeResp resp = new Gson().fromJson(content, GetVerCodeResp.class);
				getListener(RebindPhoneRequester.this).onGetVerCodeSuc(resp);
			}
		});
	}

	/**
	 * Static accessor that the anonymous callbacks use with RebindPhoneRequester.this.
	 */
	public static RebindPhoneListener getListener(RebindPhoneRequester who){
		return who.apiListener;
	}

	public interface RebindPhoneListener {
		void onCheckLoginPwdSuc(CheckLoginPwdResp resp);
		void onCheckLoginPwdFail(String errMsg);

		void onCheckPhoneNumFail(String errMsg);
		void onCheckPhoneNumSuc(CheckPhoneNumResp resp);

		void onCheckVerCodeFail(String errMsg);
		void onCheckVerCodeSuc(ChkVerCodeResp resp);

		void onGetVerCodeFail(String errMsg);
		void onGetVerCodeSuc(GetVerCodeResp resp);
	}

}

/*
 * Sends the registration request that saves a new login password for a phone number, along with
 * its SMS code and a WeChat union id. The parsed BaseRespon or the failure content goes to a
 * RegisterListener.
 */
package account;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import app.util.JsonUtils;
import com.mx.brivotor.net.bean.req.RegSaveLoginPwdReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.google.gson.Gson;

/**
 * 
 * 注册的申请的业务
 * 
 */
public class RegisterRequester implements RegisterSavePwdApi {
	private RegisterListener apiListener;

	public RegisterRequester(RegisterListener apiListener){
		this.apiListener = apiListener;
	}

	/**
	 * 保存新注册的密码
	 * @param phoneNum
	 * @param verificationCode
	 * @param newPwd
     */
	@Override
	public void saveRegLoginPwd(String phoneNum, String verificationCode, String newPwd, String wxUnionId) {
		final RegSaveLoginPwdReq req = new RegSaveLoginPwdReq();
		req.setPhoneNum(phoneNum);
		req.setVerCode(verificationCode);
		// The password is set exactly as given, and this method applies no MD5, so any hashing
		// must happen before the call.
		req.setPwd(newPwd);
		req.setWxUnionId(wxUnionId);

		new HttpClient().post(ApiUrls.saveRegLoginPwd(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
			@Override
			public void onFailure(String content) {
				getListener(RegisterRequester.this).onSaveLoginPwdFail(content);
			}

			@Override
			public void onSuccess(String content) {
				// The listener gets the parsed response whatever its result code and must inspect
				// it to know whether saving succeeded.
				BaseRespon resp = new Gson().fromJson(content, BaseRespon.class);
				getListener(RegisterRequester.this).onSaveLoginPwdSuc(resp);
			}
		});
	}

	/**
	 * Static accessor that the anonymous callbacks use with RegisterRequester.this.
	 */
	public static RegisterListener getListener(RegisterRequester who){
		return who.apiListener;
	}

	public interface RegisterListener {
		void onSaveLoginPwdSuc(BaseRespon resp);

		void onSaveLoginPwdFail(String errMsg);
	}
}

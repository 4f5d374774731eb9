/*
 * Calls the Weixin OAuth HTTP endpoints and reports parsed results to a WxApiListener.
 * reqWxTokenOpenId exchanges an authorization code for an access token and an openid. Those two
 * values are the arguments reqWxUserInfo needs to fetch the profile and map it into a
 * WeixinUserInfoBean. Each request builds its URL by string concatenation on the root from apiRoot
 * and runs an HttpClient GET with 15 as its timeout argument. A JSON parsing error becomes a fail
 * callback with the text "json parse err", while transport failures pass their error code through.
 */
package app.weixin;

import com.mx.brivotor.wxapi.model.WeixinUserInfoBean;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WxApiClient implements WxApi {

    /**
     * Every success and failure of both requests is reported here; the callbacks call it directly.
     */
    private WxApiListener wxApiListener;

    public WxApiClient(WxApiListener wxApiListener) {
        this.wxApiListener = wxApiListener;
    }

    /** The Weixin API root; the server setting (system property brivotor.server) replaces it, as in ApiUrls. */
    private static String apiRoot() {
        return System.getProperty("brivotor.server", "https://api.weixin.qq.com");
    }

    /**
     * Each request reports through its own pair: Suc after all needed JSON fields parse, Fail on a
     * parse error or an HTTP failure.
     */
    public interface WxApiListener {
        void onReqWxTokenOpenIdSuc(String accessToken, String openId);
        void onReqWxTokenOpenIdFail(String msg);
        void onReqWxUserInfoSuc(WeixinUserInfoBean userInfo);
        void onReqWxUserInfoFail(String msg);
    }

    @Override
    public void reqWxTokenOpenId(String code) {
//        https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
        StringBuffer str = new StringBuffer();
        // Parameters are appended without URL encoding, so the code goes into the query exactly as
        // received.
        str.append(apiRoot() + "/sns/oauth2/access_token")
                .append("?appid=")
                .append("YOUR_WEIXIN_APP_ID")
                .append("&secret=")
                .append("YOUR_WEIXIN_APP_SECRET")
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code");
        HttpClient client = new HttpClient();
        client.get(str.toString(), 15, new HttpResponseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // getString throws JSONException when a key is absent, so an error body
                    // without access_token or openid lands in the catch and reports "json parse
                    // err" rather than the server's message.
                    String accessToken = json.getString("access_token");
                    String openId = json.getString("openid");
                    wxApiListener.onReqWxTokenOpenIdSuc(accessToken, openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    wxApiListener.onReqWxTokenOpenIdFail("json parse err");
                }

            }

            @Override
            public void onFailure(String errorCode) {
                wxApiListener.onReqWxTokenOpenIdFail(errorCode);
            }
        });

    }

    @Override
    public void reqWxUserInfo(String access_token, String openId) {
//        https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
        StringBuffer str = new StringBuffer();
        // Both values go into the query unencoded, as in the token request.
        str.append(apiRoot() + "/sns/userinfo")
                .append("?access_token=")
                .append(access_token)
                .append("&openid=")
                .append(openId);

        HttpClient client = new HttpClient();
        client.get(str.toString(), 15, new HttpResponseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    String openid = json.getString("openid");
                    String nickname = json.getString("nickname");
                    String sex = json.getString("sex");
                    String city = json.getString("city");
                    String province = json.getString("province");
                    String country = json.getString("country");
                    String headimgurl = json.getString("headimgurl");
                    // Every field, unionid included, is required; a response missing any one of
                    // them is reported as a parse failure and no bean is delivered.
                    String unionid = json.getString("unionid");

                    WeixinUserInfoBean bean = new WeixinUserInfoBean();
                    bean.setCity(city);
                    bean.setCountry(country);
                    // The device ID comes from ScreenUtils rather than the response, and subscribe
                    // is set to an empty string because the JSON is not read for it.
                    bean.setDeviceId(ScreenUtils.getDeviceId());
                    bean.setHeadimgurl(headimgurl);
                    bean.setNickname(nickname);
                    bean.setOpenid(openid);
                    bean.setProvince(province);
                    bean.setSex(sex);
                    bean.setSubscribe("");
                    bean.setUnionid(unionid);

                    wxApiListener.onReqWxUserInfoSuc(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    wxApiListener.onReqWxUserInfoFail("json parse err");
                }

            }

            @Override
            public void onFailure(String errorCode) {
                // Transport failures hand their error code string to the listener unchanged.
                wxApiListener.onReqWxUserInfoFail(errorCode);
            }
        });

    }
}

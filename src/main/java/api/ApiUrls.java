/*
 * Builds the full request URL for each server endpoint by joining a base address with a fixed path
 * segment such as "/10019.do". Two bases are used. Account, payment, gesture-lock and shared-album
 * calls go through mainServer(), which reads the server root fresh on every call. The picture and
 * album-storage calls use cachedFileServiceUrl, which is filled lazily from UserSession the first
 * time any of them runs. No method here sends a request; the gesture clients in this document pass
 * these strings to HttpClient.post. Apart from that shared cache, the methods hold no state and
 * can be called in any order.
 */
package api;

import android.text.TextUtils;

import account.UserSession;

public class ApiUrls {

	/** The server root: the system property brivotor.server, read at each call, else this address. */
	private static final String DEF_SERVER_ROOT = "http://203.0.113.1:8080";
	/**
	 * The property is looked up on every call rather than stored, so setting it at runtime
	 * redirects every later mainServer() and parseGeoInfo() URL. With the property unset, the
	 * default root is used.
	 */
	private static String serverRoot() {
		return System.getProperty("brivotor.server", DEF_SERVER_ROOT);
	}
	/**
	 * Appends the service path to the root, so refreshToken() yields root + "/QyService/10019.do".
	 */
	private static String mainServer() {
		return serverRoot() + "/QyService";
	}
	/**
	 * Shared by every file-service method from uploadPic() to editPrivateNorreRia(). It is public
	 * and static, so it lives for the whole process and any code may set or clear it. Once it is
	 * non-empty it is never re-read from UserSession here, so a later change to the session's
	 * file-service address is not seen until this field is emptied.
	 */
	public static String cachedFileServiceUrl = "";
	/**
	 * Each file-service method repeats this check. An empty or null cache makes it ask UserSession
	 * for the address and store it; if the session also returns empty, the next call asks again.
	 * Example: if the session gives F, the first call stores F and returns F + "/10200.do", and
	 * later calls skip the lookup.
	 */
	public static String uploadPic() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return  cachedFileServiceUrl + "/10200.do";
	}
	public static String createMelveBex() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl + "/10201.do";
	}
	public static String deleteMelveBex() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl + "/10202.do";
	}
	public static String renameMelveBex(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10209.do";
	}

	/**
	 * Segments in this group are not in declaration order (10207 here, 10208 next, 10206 after
	 * that), so match an endpoint by method name rather than by its position.
	 */
	public static String reqMelveBexList(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10207.do";
	}
	public static String reqMelveBexAttr(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10208.do";
	}
	public static String queryAllPicSummaryData(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10206.do";
	}
	public static String addPicToMelveBex(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10203.do";
	}
	public static String removeMelveBexPic(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10205.do";
	}
	public static String deleteMelveBexPic(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10204.do";
	}
	public static String queryMelveBexPicList() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10210.do";
	}
	public static String queryMelveBexPicDetailInfo() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10211.do";
	}
	public static String checkPicListExistStatus() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10212.do";
	}
	public static String queryMelveBexAllPicEncodeNameList() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10213.do";
	}
	public static String queryMelveBexAllPicSearchKeyWordList() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10214.do";
	}
	public static String searchMelveBexPicList() {
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10215.do";
	}
	public static String radarSearchPicSummaryDataServlet(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10216.do";
	}
	public static String radarSearchMelveBexPicList(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10217.do";
	}
    public static String queryPrivatePicListNote(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10218.do";
	}

	/**
	 * This is the last endpoint on the cached base. The methods below build on the server root
	 * instead.
	 */
	public static String editPrivateNorreRia(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10219.do";
	}

	public static String refreshToken() {
		return mainServer() + "/10019.do";
	}

	/**
	 * Unlike its neighbours, this skips mainServer(), so the result is root +
	 * "/QyLbsService/parse.do" under a different service path.
	 */
	public static String parseGeoInfo() {
		return serverRoot() + "/QyLbsService/parse.do";
	}

	public static String queryUserInfo() {
		return mainServer() + "/10020.do";
	}

	/**
	 * 恢复默认头像
	 */
	public static String restoreDefAvatar() {
		return mainServer() + "/10022.do";
	}

	public static String uploadAvatar() {
		return mainServer() + "/10023.do";
	}

	/**
	 * Each login endpoint gets a fixed segment. Nothing here enforces that getLoginVerCode() is
	 * called before verCodeLogin().
	 */
	public static String getLoginVerCode(){
		return mainServer() + "/10005.do";
	}
	public static String verCodeLogin(){
		return mainServer() + "/10006.do";
	}
	public static String pwdLogin(){
		return mainServer() + "/10004.do";
	}

	/**微信登录*/
	public static String weixinLogin(){
		return mainServer() + "/10007.do";
	}
	/**微信绑定手机第一步：获取手机验证码*/
	public static String weixinBindPhoneGetPhoneVerCode(){
		return mainServer() + "/10008.do";
	}
	/**
	 * 微信绑定手机第二步：校验手机验证码并注册
	 */
	public static String weixinBindPhoneCheckPhoneVerCode(){
		return mainServer() + "/10009.do";
	}
	/**
	 * 修改昵称
	 */
	public static String saveNickName() {
		return mainServer() + "/10021.do";
	}
	/**
	 * registration
	 */
	public static String getRegVerCode(){
		return mainServer() + "/10001.do";
	}
	/**
	 * With the property unset, this returns DEF_SERVER_ROOT + "/QyService/10002.do". The three
	 * registration methods use 10001 to 10003 in declaration order.
	 */
	public static String checkRegVerCode(){
		return mainServer() + "/10002.do";
	}
	public static String saveRegLoginPwd(){
		return mainServer() + "/10003.do";
	}
	/**
	 * reset login pwd
	 */
	public static String resetLoginPwdGetVerCode(){
		return mainServer() + "/10018.do";
	}
	/**
	 * The reset-password segments run downward, 10018, 10017 and 10016, against the order of these
	 * three methods.
	 */
	public static String checkResetLoginPwdVerCode(){
		return mainServer() + "/10017.do";
	}
	public static String saveResetLoginPwd(){
		return mainServer() + "/10016.do";
	}

	public static String versionCheck(){
		return mainServer() + "/10015.do";
	}
	public static String feedback(){
		return mainServer() + "/10014.do";
	}

	/**
	 *支付..
	 */
	public static String createWeixinPayOrder(){
		// The pay methods interleave: createWeixinPayOrder() and createAliPayOrder() take 10010
		// and 10011, and their notify methods take 10012 and 10013.
		return mainServer() + "/10010.do";
	}
	public static String notifyWeixinPayPackageBuySuc(){
		return mainServer() + "/10012.do";
	}
	public static String createAliPayOrder(){
		return mainServer() + "/10011.do";
	}
	public static String notifyAliPayPackageBuySuc(){
		return mainServer() + "/10013.do";
	}

	/**
	 * close account
	 */
	public static String getRebindPhoneVerCode(){
		// Although these sit under the close-account heading, the two rebind methods use 10026 and
		// 10027. The rebindPhoneChk methods further down use 10024 and 10025.
		return mainServer() + "/10026.do";
	}
	public static String checkRebindPhoneVerCode(){
		return mainServer() + "/10027.do";
	}
	public static String queryMembershipPkgInfo(){
		return mainServer() + "/10028.do";
	}
	public static String queryCloseAccApplyStatus(){
		return mainServer() + "/10029.do";
	}
	public static String revokeCloseAccApply(){
		return mainServer() + "/10030.do";
	}
	public static String closeAccPwdVer(){
		return mainServer() + "/10031.do";
	}
	public static String queryAppConfigInfo(){
		return mainServer() + "/10032.do";
	}

	public static String queryPayRec(){
		return mainServer() + "/10033.do";
	}

	public static String rebindPhoneChkLoginPwd(){
		return mainServer() + "/10024.do";
	}
	public static String rebindPhoneChkPhoneNum(){
		return mainServer() + "/10025.do";
	}


	/**
	 * security question
	 */
	/**保存手势问题答案...*/
	public static String saveGestureLockPwdQu(){
		// The gesture-lock segments pair out of order: saveGestureLockPwd() is 10040,
		// saveGestureLockPwdQu() 10041, checkGestureLockPwdQuAnswer() 10042 and
		// queryGestureLockPwdQu() 10043. The gesture client classes in this document post to all
		// four.
		return mainServer() + "/10041.do";
	}
	/**保存手势密码*/
	public static String saveGestureLockPwd(){
		return mainServer() + "/10040.do";
	}
	/**查询密码问题题目*/
	public static String queryGestureLockPwdQu(){
		return mainServer() + "/10043.do";
	}
	/**查询问题答案是否正确...*/
	public static String checkGestureLockPwdQuAnswer(){
		return mainServer() + "/10042.do";
	}

	/**
	 * share album
	 */
	//创建共享相册
	public static String createNorraNo(){
		// The shared-album block starts at 10050 on the main server. Each URL is built fresh, so a
		// changed server root applies to the next call.
		return mainServer() + "/10050.do";
	}
	//查询用户的共享相册列表....
	public static String reqNorraNoList(){
		return mainServer() + "/10051.do";
	}
	//重命名共享相册
	public static String renameNorraNo(){
		return mainServer() + "/10052.do";
	}
	//删除共享相册...
	public static String delNorraNo(){
		return mainServer() + "/10053.do";
	}
	//更新共享相册发布图片的权限
	public static String updateNorraNoPublishLimit(){
		return mainServer() + "/10054.do";
	}
	//退出共享相册
	public static String exitNorraNo(){
		return mainServer() + "/10055.do";
	}
	//添加图片到共享相册
	public static String addPicListToNorraNo(){
		return mainServer() + "/10056.do";
	}
	//从共享相册中删除图片列表...
	public static String rmvPicListFromNorraNo(){
		return mainServer() + "/10057.do";
	}
	//同步共享相册动态列表...
	public static String queryMomentList(){
		return mainServer() + "/10058.do";
	}
	//生成邀请二维码
	public static String generateInviteFriendQrInfo(){
		return mainServer() + "/10059.do";
	}
	//申请加入共享相册...
	public static String applyJoinNorraNo(){
		return mainServer() + "/10060.do";
	}
	//查询我的共享相册加入申请列表...
	public static String queryMyNorraNoJoinApplyList(){
		return mainServer() + "/10061.do";
	}
	//查询加入共享相册邀请状态...
	public static String queryJoinNorraNoInfo(){
		return mainServer() + "/10062.do";
	}

    //处理加入申请
	public static String dealJoinApply(){
		return mainServer() + "/10063.do";
	}
	//查询共享相册成员列表
	public static String queryMemberList(){
		// queryMemberList() is 10065, while rmvMemFromNorraNo() just below is 10064, so the
		// numbers do not follow declaration order here.
		return mainServer() + "/10065.do";
	}
	//移除共享相册成员
	public static String rmvMemFromNorraNo(){
		return mainServer() + "/10064.do";
	}
	public static String rmvPicListFromAllNorraNo(){
		return mainServer() + "/10066.do";
	}
	//设置共享相册图片下载源显示限制
	public static String setNorraNoPicDownloadSrcLimit(){
		// setNorraNoPicDownloadSrcLimit() takes 10068 and setNorraNoPicScanSrcLimit() below takes
		// 10067, the two highest segments in this class.
		return mainServer() + "/10068.do";
	}
	//设置共享相册图片显示源限制
	public static String setNorraNoPicScanSrcLimit(){
		return mainServer() + "/10067.do";
	}
}

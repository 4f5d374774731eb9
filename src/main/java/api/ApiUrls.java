package api;

import android.text.TextUtils;

import account.UserSession;

public class ApiUrls {

	private static final String MAIN_SERVER_ADDRESS = "http://203.0.113.1:8080/QyService";
	public static String cachedFileServiceUrl = "";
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

	public static String editPrivateNorreRia(){
		if(TextUtils.isEmpty(cachedFileServiceUrl)){
			cachedFileServiceUrl = UserSession.getInstance().getFileServiceApi();
		}
		return cachedFileServiceUrl+"/10219.do";
	}

	public static String refreshToken() {
		return MAIN_SERVER_ADDRESS + "/10019.do";
	}

	public static String parseGeoInfo() {
		return "http://203.0.113.1:8080/QyLbsService/parse.do";
	}

	public static String queryUserInfo() {
		return MAIN_SERVER_ADDRESS + "/10020.do";
	}

	/**
	 * 恢复默认头像
	 */
	public static String restoreDefAvatar() {
		return MAIN_SERVER_ADDRESS + "/10022.do";
	}

	public static String uploadAvatar() {
		return MAIN_SERVER_ADDRESS + "/10023.do";
	}

	public static String getLoginVerCode(){
		return MAIN_SERVER_ADDRESS + "/10005.do";
	}
	public static String verCodeLogin(){
		return MAIN_SERVER_ADDRESS + "/10006.do";
	}
	public static String pwdLogin(){
		return MAIN_SERVER_ADDRESS + "/10004.do";
	}

	/**微信登录*/
	public static String weixinLogin(){
		return MAIN_SERVER_ADDRESS + "/10007.do";
	}
	/**微信绑定手机第一步：获取手机验证码*/
	public static String weixinBindPhoneGetPhoneVerCode(){
		return MAIN_SERVER_ADDRESS + "/10008.do";
	}
	/**
	 * 微信绑定手机第二步：校验手机验证码并注册
	 */
	public static String weixinBindPhoneCheckPhoneVerCode(){
		return MAIN_SERVER_ADDRESS + "/10009.do";
	}
	/**
	 * 修改昵称
	 */
	public static String saveNickName() {
		return MAIN_SERVER_ADDRESS + "/10021.do";
	}
	/**
	 * registration
	 */
	public static String getRegVerCode(){
		return MAIN_SERVER_ADDRESS + "/10001.do";
	}
	public static String checkRegVerCode(){
		return MAIN_SERVER_ADDRESS + "/10002.do";
	}
	public static String saveRegLoginPwd(){
		return MAIN_SERVER_ADDRESS + "/10003.do";
	}
	/**
	 * reset login pwd
	 */
	public static String resetLoginPwdGetVerCode(){
		return MAIN_SERVER_ADDRESS + "/10018.do";
	}
	public static String checkResetLoginPwdVerCode(){
		return MAIN_SERVER_ADDRESS + "/10017.do";
	}
	public static String saveResetLoginPwd(){
		return MAIN_SERVER_ADDRESS + "/10016.do";
	}

	public static String versionCheck(){
		return MAIN_SERVER_ADDRESS + "/10015.do";
	}
	public static String feedback(){
		return MAIN_SERVER_ADDRESS + "/10014.do";
	}

	/**
	 *支付..
	 */
	public static String createWeixinPayOrder(){
		return MAIN_SERVER_ADDRESS + "/10010.do";
	}
	public static String notifyWeixinPayPackageBuySuc(){
		return MAIN_SERVER_ADDRESS + "/10012.do";
	}
	public static String createAliPayOrder(){
		return MAIN_SERVER_ADDRESS + "/10011.do";
	}
	public static String notifyAliPayPackageBuySuc(){
		return MAIN_SERVER_ADDRESS + "/10013.do";
	}

	/**
	 * close account
	 */
	public static String getRebindPhoneVerCode(){
		return MAIN_SERVER_ADDRESS + "/10026.do";
	}
	public static String checkRebindPhoneVerCode(){
		return MAIN_SERVER_ADDRESS + "/10027.do";
	}
	public static String queryMembershipPkgInfo(){
		return MAIN_SERVER_ADDRESS + "/10028.do";
	}
	public static String queryCloseAccApplyStatus(){
		return MAIN_SERVER_ADDRESS + "/10029.do";
	}
	public static String revokeCloseAccApply(){
		return MAIN_SERVER_ADDRESS + "/10030.do";
	}
	public static String closeAccPwdVer(){
		return MAIN_SERVER_ADDRESS + "/10031.do";
	}
	public static String queryAppConfigInfo(){
		return MAIN_SERVER_ADDRESS + "/10032.do";
	}

	public static String queryPayRec(){
		return MAIN_SERVER_ADDRESS + "/10033.do";
	}

	public static String rebindPhoneChkLoginPwd(){
		return MAIN_SERVER_ADDRESS + "/10024.do";
	}
	public static String rebindPhoneChkPhoneNum(){
		return MAIN_SERVER_ADDRESS + "/10025.do";
	}


	/**
	 * security question
	 */
	/**保存手势问题答案...*/
	public static String saveGestureLockPwdQu(){
		return MAIN_SERVER_ADDRESS + "/10041.do";
	}
	/**保存手势密码*/
	public static String saveGestureLockPwd(){
		return MAIN_SERVER_ADDRESS + "/10040.do";
	}
	/**查询密码问题题目*/
	public static String queryGestureLockPwdQu(){
		return MAIN_SERVER_ADDRESS + "/10043.do";
	}
	/**查询问题答案是否正确...*/
	public static String checkGestureLockPwdQuAnswer(){
		return MAIN_SERVER_ADDRESS + "/10042.do";
	}

	/**
	 * share album
	 */
	//创建共享相册
	public static String createNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10050.do";
	}
	//查询用户的共享相册列表....
	public static String reqNorraNoList(){
		return MAIN_SERVER_ADDRESS + "/10051.do";
	}
	//重命名共享相册
	public static String renameNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10052.do";
	}
	//删除共享相册...
	public static String delNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10053.do";
	}
	//更新共享相册发布图片的权限
	public static String updateNorraNoPublishLimit(){
		return MAIN_SERVER_ADDRESS + "/10054.do";
	}
	//退出共享相册
	public static String exitNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10055.do";
	}
	//添加图片到共享相册
	public static String addPicListToNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10056.do";
	}
	//从共享相册中删除图片列表...
	public static String rmvPicListFromNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10057.do";
	}
	//同步共享相册动态列表...
	public static String queryMomentList(){
		return MAIN_SERVER_ADDRESS + "/10058.do";
	}
	//生成邀请二维码
	public static String generateInviteFriendQrInfo(){
		return MAIN_SERVER_ADDRESS + "/10059.do";
	}
	//申请加入共享相册...
	public static String applyJoinNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10060.do";
	}
	//查询我的共享相册加入申请列表...
	public static String queryMyNorraNoJoinApplyList(){
		return MAIN_SERVER_ADDRESS + "/10061.do";
	}
	//查询加入共享相册邀请状态...
	public static String queryJoinNorraNoInfo(){
		return MAIN_SERVER_ADDRESS + "/10062.do";
	}

    //处理加入申请
	public static String dealJoinApply(){
		return MAIN_SERVER_ADDRESS + "/10063.do";
	}
	//查询共享相册成员列表
	public static String queryMemberList(){
		return MAIN_SERVER_ADDRESS + "/10065.do";
	}
	//移除共享相册成员
	public static String rmvMemFromNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10064.do";
	}
	public static String rmvPicListFromAllNorraNo(){
		return MAIN_SERVER_ADDRESS + "/10066.do";
	}
	//设置共享相册图片下载源显示限制
	public static String setNorraNoPicDownloadSrcLimit(){
		return MAIN_SERVER_ADDRESS + "/10068.do";
	}
	//设置共享相册图片显示源限制
	public static String setNorraNoPicScanSrcLimit(){
		return MAIN_SERVER_ADDRESS + "/10067.do";
	}
}

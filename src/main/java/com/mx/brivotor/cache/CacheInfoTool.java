/*
 * Keeps the app's flags, counters and search keywords in one private SharedPreferences file,
 * opened once when the class is initialized. Every key has a static pick method and a save method.
 * The pick method reads the key with a fixed default when nothing is stored. The save method
 * writes the key through its own editor and commits it synchronously. Values are primitives or
 * strings, except the private picture address list, which is saved as a JSON string and read back
 * as a parsed List<String>.
 */
package com.mx.brivotor.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.mx.brivotor.CustomApp;

import java.lang.reflect.Type;
import java.util.List;

import app.util.JsonUtils;

/**
 * 缓存xml存取的key
 */
public class CacheInfoTool {
	/** app的状态,完成首次备份到安全相册的app标志 */
	private static final String BACKUP_STATUS_TYPE = "backup_status_type";
	/** 退出app的时刻 */
	private static final String EXIT_APP_TIMESTAMP = "exit_app_timestamp";
	/** 字体缩放系数 */
	private static final String FONT_SCALE_LEVEL = "font_scale_level";
	/** 忽略的大版本*/
	private static final String IGNORE_VERSION_CODE = "ignore_version_code";
	/** 是否是第一次启动app的标记 */
	private static final String IS_FIRST_LAUNCH_KEY = "is_first_launch_key";
	/** 是否摇动了menu按钮 */
	private static final String IS_MENU_BUTTON_SHAKED = "is_menu_button_shaked";
	/** 是否收到新消息 */
	private static final String IS_RECEIVE_NEW_MSG = "is_receive_new_msg";
	/** 退出app时,记录tab位置 */
	private static final String LAST_EXIT_APP_TAB_POSITION = "last_exit_app_tab_position";
	/** 是否标记gif速度 */
	private static final String MARK_GIF_SPEED = "mark_gif_speed";
	/** 每行显示图片数量 */
	private static final String PIC_SHOW_AMOUNT_ONE_LINE = "pic_show_amount_one_line";	
	/** 是否同意私隐协议 */
	private static final String PRIVACY_AGREE = "privacy_agree";
	/** 私密相册拍摄的图片保存地址集合 */
	private static final String PRIVATE_PIC_ADDR_LIST = "private_pic_addr_list";
	/** 私密相册搜索的关键字-城市 */
	private static final String PRIVATE_PIC_SEARCH_KEYWORDS_CITIES = "private_pic_search_keywords_cities";
	/** 私密相册搜索的关键字-年份 */
	private static final String PRIVATE_PIC_SEARCH_KEYWORDS_YEARS = "private_pic_search_keywords_years";
	/** 显示位置 */
	private static final String QY_SHOW_LOCATION = "qy_show_location";
	/** 雷达搜索半径 */
	private static final String RADAR_SEARCH_RADIUS = "radar_search_radius";
	/** 搜索关键字-城市  */
	private static final String SEARCH_KEYWORDS_CITIES = "search_keywords_cities";
	/** 搜索关键字-年份  */
	private static final String SEARCH_KEYWORDS_YEARS = "search_keywords_years";
	/** 本地图片显示备份标记 */
	private static final String SHOW_LOCAL_PIC_BACKUPED_FLAG = "show_local_pic_backuped_flag ";
	/** 是否显示共享相册 */
	private static final String SHOW_SHARE_ALBUM = "show_share_album";
	
	/**
	 * Shared by every pick and save method; it is assigned once in the static initializer below
	 * and never replaced.
	 */
	private static SharedPreferences sharedPreferences;
	static {
		// Runs on the first use of the class, so CustomApp.getInstance() must already return the
		// application by then; MODE_PRIVATE keeps the qy_cache_info file readable only by this
		// app.
		sharedPreferences = CustomApp.getInstance().getSharedPreferences("qy_cache_info", Activity.MODE_PRIVATE);
	}
	
	/**
	 * Returns 0 until saveBackupStatusType has stored a value.
	 */
	public static int pickBackupStatusType(){
		return sharedPreferences.getInt(BACKUP_STATUS_TYPE, 0);
	}
	
	public static long pickExitAppTimeStamp(){
		return sharedPreferences.getLong(EXIT_APP_TIMESTAMP, 0);
	}
	
	/**
	 * Defaults to 1 when no level has been saved yet.
	 */
	public static int pickFontScaleLevel(){
		return sharedPreferences.getInt(FONT_SCALE_LEVEL, 1);
	}
	
	/**
	 * Yields -1 until saveIgnoreVerCode has stored a code.
	 */
	public static int pickIgnoreVerCode(){
		return sharedPreferences.getInt(IGNORE_VERSION_CODE, -1);
	}
	
	/**
	 * True on a fresh install, and stays true until saveIsFirstLaunch(false) is committed.
	 */
	public static boolean pickIsFirstLaunch(){
		return sharedPreferences.getBoolean(IS_FIRST_LAUNCH_KEY, true);
	}
	
	public static boolean pickIsLocalPicShowBackupedFlag(){
		return sharedPreferences.getBoolean(SHOW_LOCAL_PIC_BACKUPED_FLAG, true);
	}
	
	public static boolean pickIsMarkGifSpeed(){
		return sharedPreferences.getBoolean(MARK_GIF_SPEED, true);
	}
	
	public static boolean pickIsMenuButtonShaked(){
		return sharedPreferences.getBoolean(IS_MENU_BUTTON_SHAKED, false);
	}
	
	/**
	 * The key is a literal both here and in saveIsOpenGesturePwd, so the two strings must stay
	 * identical. Off until a gesture has been set.
	 */
	public static boolean pickIsOpenGesturePwd(){
		return sharedPreferences.getBoolean("is_open_gesture_pwd", false);
	}
	
	/**
	 * Reports true when nothing was saved, so the agreement counts as given until
	 * saveIsPrivacyAgree(false) is stored.
	 */
	public static boolean pickIsPrivacyAgree(){
		return sharedPreferences.getBoolean(PRIVACY_AGREE, true);
	}
	
	public static boolean pickIsReceiveNewMsg(){
		return sharedPreferences.getBoolean(IS_RECEIVE_NEW_MSG, true);
	}
	
	/**
	 * Reads the SHOW_SHARE_ALBUM key, the same one saveIsShowNorraNo writes, and defaults to true.
	 */
	public static boolean pickIsShowNorraNo(){
		return sharedPreferences.getBoolean(SHOW_SHARE_ALBUM, true);
	}
	
	public static int pickLastExitAppTabPosition(){
		return sharedPreferences.getInt(LAST_EXIT_APP_TAB_POSITION, 0);
	}
	
	/**
	 * -1 marks that no column count has been saved yet.
	 */
	public static int pickPicShowColCount(){
		return sharedPreferences.getInt(PIC_SHOW_AMOUNT_ONE_LINE, -1);
	}
	
	/**
	 * Parses the string stored by savePrivatePicAddrList as a list of strings; returns null when
	 * the key is absent, when the stored string is empty, or when parsing throws.
	 */
	public static List<String> pickPrivatePicAddrList(){
		String addrJsonStr = sharedPreferences.getString(PRIVATE_PIC_ADDR_LIST, null);
		// TextUtils.isEmpty covers both the null default for a missing key and an empty saved
		// string, so the parser never sees either.
		if(TextUtils.isEmpty(addrJsonStr))return null;
		// The anonymous TypeToken subclass captures the generic List<String> type, which
		// List.class alone cannot express at runtime.
		Type type = new TypeToken<List<String>>(){}.getType();
		List<String> addrs = null;
		try {
			addrs = JsonUtils.fromToJson(addrJsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addrs;
	}
	
	/**
	 * Keyword strings come back exactly as saved, or null when absent; no splitting happens here.
	 */
	public static String pickPrivatePicSearchKeywordsCities(){
		return sharedPreferences.getString(PRIVATE_PIC_SEARCH_KEYWORDS_CITIES, null);
	}
	
	public static String pickPrivatePicSearchKeywordsYears(){
		return sharedPreferences.getString(PRIVATE_PIC_SEARCH_KEYWORDS_YEARS, null);
	}
	
	public static int pickQyShowLocation(){
		return sharedPreferences.getInt(QY_SHOW_LOCATION, 0);
	}
	
	/**
	 * Returns 100 when no radius has been saved.
	 */
	public static int pickRadarSearchRadius(){
		return sharedPreferences.getInt(RADAR_SEARCH_RADIUS, 100);
	}
	
	public static String pickSearchKeywordsCities(){
		return sharedPreferences.getString(SEARCH_KEYWORDS_CITIES, null);
	}
	
	public static String pickSearchKeywordsYears(){
		return sharedPreferences.getString(SEARCH_KEYWORDS_YEARS, null);
	}
	
	/**
	 * Each save opens its own Editor and commits it, so every call writes to disk on the calling
	 * thread and separate saves are never batched; commit's boolean result is ignored.
	 */
	public static void saveBackupStatusType(int level){
		Editor editor = sharedPreferences.edit();
		editor.putInt(BACKUP_STATUS_TYPE, level);
		editor.commit();
	}
	
	public static void saveExitAppTimeStamp(long timeStamp){
		Editor editor = sharedPreferences.edit();
		editor.putLong(EXIT_APP_TIMESTAMP, timeStamp);
		editor.commit();
	}
	
	public static void saveFontScaleLevel(int level){
		Editor editor = sharedPreferences.edit();
		editor.putInt(FONT_SCALE_LEVEL, level);
		editor.commit();
	}
	
	public static void saveIgnoreVerCode(int verCode){
		Editor editor = sharedPreferences.edit();
		editor.putInt(IGNORE_VERSION_CODE, verCode);
		editor.commit();
	}
	
	public static void saveIsFirstLaunch(boolean isFirstLaunch){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_FIRST_LAUNCH_KEY, isFirstLaunch);
		editor.commit();
	}
	
	public static void saveIsLocalPicShowBackupedFlag(boolean isShow){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHOW_LOCAL_PIC_BACKUPED_FLAG, isShow);
		editor.commit();
	}
	
	public static void saveIsMarkGifSpeed(boolean isMark){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(MARK_GIF_SPEED, isMark);
		editor.commit();
	}
	
	public static void saveIsMenuButtonShaked(boolean isMenuButtonShaked){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_MENU_BUTTON_SHAKED, isMenuButtonShaked);
		editor.commit();
	}
	
	public static void saveIsOpenGesturePwd(boolean isOpen){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_open_gesture_pwd", isOpen);
		editor.commit();
	}
	
	public static void saveIsPrivacyAgree(boolean isPrivacyAgree){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(PRIVACY_AGREE, isPrivacyAgree);
		editor.commit();
	}
	
	public static void saveIsReceiveNewMsg(boolean isReceive){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_RECEIVE_NEW_MSG, isReceive);
		editor.commit();
	}
	
	public static void saveIsShowNorraNo(boolean isShow){
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHOW_SHARE_ALBUM, isShow);
		editor.commit();
	}
	
	public static void saveLastExitAppTabPosition(int position){
		Editor editor = sharedPreferences.edit();
		editor.putInt(LAST_EXIT_APP_TAB_POSITION, position);
		editor.commit();
	}
	
	public static void savePicShowColCount(int count){
		Editor editor = sharedPreferences.edit();
		editor.putInt(PIC_SHOW_AMOUNT_ONE_LINE, count);
		editor.commit();
	}
	
	/**
	 * Stores the string as given; it should be JSON that JsonUtils can read as a List<String>,
	 * because pickPrivatePicAddrList returns null whenever that parse throws.
	 */
	public static void savePrivatePicAddrList(String addrJsonStr){
		Editor editor = sharedPreferences.edit();
		editor.putString(PRIVATE_PIC_ADDR_LIST, addrJsonStr);
		editor.commit();
	}
	
	public static void savePrivatePicSearchKeywordsCities(String cities){
		Editor editor = sharedPreferences.edit();
		editor.putString(PRIVATE_PIC_SEARCH_KEYWORDS_CITIES, cities);
		editor.commit();
	}
	
	public static void savePrivatePicSearchKeywordsYears(String years){
		Editor editor = sharedPreferences.edit();
		editor.putString(PRIVATE_PIC_SEARCH_KEYWORDS_YEARS, years);
		editor.commit();
	}
	
	public static void saveQyShowLocation(int index){
		Editor editor = sharedPreferences.edit();
		editor.putInt(QY_SHOW_LOCATION, index);
		editor.commit();
	}
	
	public static void saveRadarSearchRadius(int radius){
		Editor editor = sharedPreferences.edit();
		editor.putInt(RADAR_SEARCH_RADIUS, radius);
		editor.commit();
	}
	
	public static void saveSearchKeywordsCities(String cities){
		Editor editor = sharedPreferences.edit();
		editor.putString(SEARCH_KEYWORDS_CITIES, cities);
		editor.commit();
	}
	
	/**
	 * Passing null is the same as removing the key, so pickSearchKeywordsYears falls back to its
	 * null default.
	 */
	public static void saveSearchKeywordsYears(String years){
		Editor editor = sharedPreferences.edit();
		editor.putString(SEARCH_KEYWORDS_YEARS, years);
		editor.commit();
	}

}

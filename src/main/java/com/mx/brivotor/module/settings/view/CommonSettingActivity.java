/*
 * Shows a settings screen whose rows read stored preferences from CacheInfoTool when it opens and
 * write them back as the user changes them. The switches save on each toggle. The location,
 * picture-count and radar rows each open a ListPopupWindow anchored to the row, and a pick is
 * checked against the row's current label before anything is saved. A location change goes through
 * a confirmation dialog that saves the value and restarts. On exit by the back button or the back
 * key, saveAndFinish compares the values captured in initData with what is now stored and posts
 * EventBus events only for settings that changed.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.PicShowColCountEvent;
import com.mx.brivotor.events.ShowNorraNoEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;

import app.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class CommonSettingActivity extends BaseActivity {
	private Activity activity;
	private ImageButton ibBack;
	private TextView tvQyShowLocation;
	private SwitchButton sbtnShowNorraNo;
	private  SwitchButton sbtnMarkGifSpeed;
	private TextView tvPicShowAmount;
	private TextView tvRadarRadius;
	/**
	 * Value of the show-NorraNo setting as read in initData. saveAndFinish compares it with the
	 * stored value on exit to decide whether to post ShowNorraNoEvent.
	 */
	private boolean isShowNorraNoFlag;
	/**
	 * Column count in effect when the screen opened: the stored count, or the app's default when
	 * the store returns -1. saveAndFinish compares it with the newly stored count on exit.
	 */
	private int picShowColCountFlag;

	/**
	 * The click listeners call static entry points like this one, and each forwards to a private
	 * instance method of the given activity.
	 */
	public static void backClicked(CommonSettingActivity activity){
		activity.saveAndFinish();
	}

	private void initData() {
		isShowNorraNoFlag=CacheInfoTool.pickIsShowNorraNo();
		sbtnShowNorraNo.setChecked(isShowNorraNoFlag);

		// Only 0 and 1 map to a label. Any other stored value leaves the row's text as the layout
		// set it, and the location popup then applies neither choice because it acts only when the
		// label shows the opposite location.
		int location = CacheInfoTool.pickQyShowLocation();
		if(location==0){
			tvQyShowLocation.setText("主页");
		}else if(location==1){
			tvQyShowLocation.setText("侧边栏");
		}

		// The store returns -1 when no count has been chosen yet. For example, a stored -1 with an
		// app default of 3 gives a flag of 3 and the label 3张.
		picShowColCountFlag= CacheInfoTool.pickPicShowColCount();
		if(picShowColCountFlag==-1){
			picShowColCountFlag= CustomApp.getInstance().getPicShowColCount();
		}
		tvPicShowAmount.setText(picShowColCountFlag+"张");

		int radarSearchRadius= CacheInfoTool.pickRadarSearchRadius();
		tvRadarRadius.setText(radarSearchRadius+"米");

		boolean isMarkGifSpeed=CacheInfoTool.pickIsMarkGifSpeed();
		sbtnMarkGifSpeed.setChecked(isMarkGifSpeed);
	}

	public static void locationClicked(CommonSettingActivity activity) {
		activity.showLocationPopup();
	}

	public static void picCountClicked(CommonSettingActivity activity) {
		activity.showPicCountPopup();
	}

	public static void radarClicked(CommonSettingActivity activity) {
		activity.showRadarRadiusPopup();
	}

	public static TextView getTvQyShowLocation(CommonSettingActivity activity) {
		return activity.tvQyShowLocation;
	}

	public static void applyLocation(CommonSettingActivity commonSettingActivity,int location) {
		commonSettingActivity.saveLocationWithRestartDialog(location);
	}

	public static Activity getActivity(CommonSettingActivity activity) {
		return activity.activity;
	}

	public static void restartApplication(CommonSettingActivity activity,Activity context) {
       activity.restartActivity(context);
	}

	public static TextView getTvPicShowAmount(CommonSettingActivity activity) {
		return activity.tvPicShowAmount;
	}

	public static TextView getTvRadarRadius(CommonSettingActivity activity) {
		return activity.tvRadarRadius;
	}

	/**
	 * Reads the settings back from the store after the user's edits and compares them with the
	 * values captured in initData, so events go out only for real changes. finish runs whether or
	 * not anything changed.
	 */
	private void saveAndFinish() {
		boolean isShowNorraNo= CacheInfoTool.pickIsShowNorraNo();
		if(isShowNorraNoFlag!=isShowNorraNo){
			EventBus.getDefault().post((new ShowNorraNoEvent(isShowNorraNo)));
		}

		// Example: the screen opened with the default 3 (store -1), the user picked 4, and the
		// store now holds 4. Since 4 is not -1 and differs from 3, the app config is reset to 4
		// before PicShowColCountEvent is posted, so listeners read the new value. If no count was
		// ever stored, the store still returns -1 and nothing is sent.
		int picShowColCount=CacheInfoTool.pickPicShowColCount();
		if(picShowColCount!=-1 && picShowColCountFlag!=picShowColCount){
			CustomApp.getInstance().resetPicShowColCountConfig(picShowColCount);
			EventBus.getDefault().post(new PicShowColCountEvent());
		}

		finish();
	}


	/**
	 * Only the location opposite to the row's current label calls applyLocation, so picking the
	 * location already shown opens no dialog. The label is not changed here, because the saved
	 * value takes effect only after the restart.
	 */
	private void showLocationPopup() {
		List<String> showLocations=new ArrayList<>();
		showLocations.add("主页");
		showLocations.add("侧边栏");

		ListPopupWindow popup=new ListPopupWindow(this);
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,showLocations));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				popup.dismiss();
				String item=showLocations.get(i);
				switch (item){
					case "主页":
						String originLoca=getTvQyShowLocation(CommonSettingActivity.this).getText().toString();
						if(originLoca.equals("侧边栏")){
							applyLocation(CommonSettingActivity.this,0);
						}
						break;
					case "侧边栏":
						String originLoca1=getTvQyShowLocation(CommonSettingActivity.this).getText().toString();
						if(originLoca1.equals("主页")){
							applyLocation(CommonSettingActivity.this,1);
						}
						break;
				}
			}
		});
		popup.setAnchorView(tvQyShowLocation);
		// Width is two fifths of the screen width in integer arithmetic. For example, a width of
		// 1080 gives 1080 * 2 / 5 = 432.
		popup.setWidth(ScreenUtils.getScreenWidth(activity)*2/5);
		popup.setModal(true);
		popup.show();
	}

	private void bindViews(){
		ibBack=findViewById(R.id.ib_back);
		tvQyShowLocation=findViewById(R.id.tv_qy_show_location);
		sbtnShowNorraNo=findViewById(R.id.sbtn_qy_show_share_album);
		sbtnMarkGifSpeed=findViewById(R.id.sbtn_gif_mark_speed);
		tvPicShowAmount=findViewById(R.id.tv_show_col_amount);
		tvRadarRadius=findViewById(R.id.tv_radar_radius);
	}
	private void initView(){
		immersionBar
				.titleBar(R.id.toolbar)
				.barColor(R.color.white)  //状态栏颜色
				.statusBarDarkFont(true)   //状态栏字体是深色
				.autoDarkModeEnable(true)
				.autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色
				.autoNavigationBarDarkModeEnable(true, 0.2f)
				.navigationBarColor(R.color.white) // 设置导航栏颜色
				.init();
		// Views must be bound before setListeners attaches listeners to them.
		bindViews();
		setListeners();
	}

	/**
	 * Offers 3 or 4 columns, with the row's label standing for the current value. A pick is saved
	 * and the label updated only when the label shows the other count. The choice is only stored
	 * here; the app config and the event follow in saveAndFinish.
	 */
	private void showPicCountPopup() {
		List<String> showCounts=new ArrayList<>();
		showCounts.add("3张");
		showCounts.add("4张");

		ListPopupWindow popup=new ListPopupWindow(this);
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,showCounts));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				popup.dismiss();
				String item=showCounts.get(i);
				switch (item){
					case "3张":
						String origin=getTvPicShowAmount(CommonSettingActivity.this).getText().toString();
						if(origin.equals("4张")){
							CacheInfoTool.savePicShowColCount(3);
							getTvPicShowAmount(CommonSettingActivity.this).setText("3张");
						}
						break;
					case "4张":
						String origin1=getTvPicShowAmount(CommonSettingActivity.this).getText().toString();
						if(origin1.equals("3张")){
							CacheInfoTool.savePicShowColCount(4);
							getTvPicShowAmount(CommonSettingActivity.this).setText("4张");
						}
						break;
				}
			}
		});
		popup.setAnchorView(tvPicShowAmount);
		popup.setWidth(ScreenUtils.getScreenWidth(activity)*2/5);
		popup.setModal(true);
		popup.show();
	}

	/**
	 * Offers six fixed radii in metres. A pick that differs from the label is saved as its number
	 * and written to the label.
	 */
	private void showRadarRadiusPopup() {
		List<String> showRadiuses=new ArrayList<>();
		showRadiuses.add("20米");
		showRadiuses.add("50米");
		showRadiuses.add("100米");
		showRadiuses.add("200米");
		showRadiuses.add("500米");
		showRadiuses.add("1000米");

		ListPopupWindow popup=new ListPopupWindow(this);
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,showRadiuses));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				popup.dismiss();

				// Runs before the label comparison, so the cached radar results are cleared on any
				// pick, including the radius already shown.
				CustomApp.getInstance().clearRadarSearchResultItemList();

				String item=showRadiuses.get(i);
				switch (item){
					case "20米":
						String origin=getTvRadarRadius(CommonSettingActivity.this).getText().toString();
						if(!origin.equals("20米")){
							CacheInfoTool.saveRadarSearchRadius(20);
							getTvRadarRadius(CommonSettingActivity.this).setText("20米");
						}
						break;
					case "50米":
						String origin1=getTvRadarRadius(CommonSettingActivity.this).getText().toString();
						if(!origin1.equals("50米")){
							CacheInfoTool.saveRadarSearchRadius(50);
							getTvRadarRadius(CommonSettingActivity.this).setText("50米");
						}
						break;
					case "100米":
						String origin2=getTvRadarRadius(CommonSettingActivity.this).getText().toString();
						if(!origin2.equals("100米")){
							CacheInfoTool.saveRadarSearchRadius(100);
							getTvRadarRadius(CommonSettingActivity.this).setText("100米");
						}
						break;
					case "200米":
						String origin3=getTvRadarRadius(CommonSettingActivity.this).getText().toString();
						if(!origin3.equals("200米")){
							CacheInfoTool.saveRadarSearchRadius(200);
							getTvRadarRadius(CommonSettingActivity.this).setText("200米");
						}
						break;
					case "500米":
						String origin4=getTvRadarRadius(CommonSettingActivity.this).getText().toString();
						if(!origin4.equals("500米")){
							CacheInfoTool.saveRadarSearchRadius(500);
							getTvRadarRadius(CommonSettingActivity.this).setText("500米");
						}
						break;
					case "1000米":
						String origin5=getTvRadarRadius(CommonSettingActivity.this).getText().toString();
						if(!origin5.equals("1000米")){
							CacheInfoTool.saveRadarSearchRadius(1000);
							getTvRadarRadius(CommonSettingActivity.this).setText("1000米");
						}
						break;
				}
			}
		});
		popup.setAnchorView(tvRadarRadius);
		popup.setWidth(ScreenUtils.getScreenWidth(activity)*2/5);
		popup.setModal(true);
		popup.show();
	}

	private void setListeners(){
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backClicked(CommonSettingActivity.this);
			}
		});

		tvQyShowLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				locationClicked(CommonSettingActivity.this);
			}
		});

		tvPicShowAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				picCountClicked(CommonSettingActivity.this);
			}
		});

		tvRadarRadius.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				radarClicked(CommonSettingActivity.this);
			}
		});

		// Saved on every toggle. The exit comparison with isShowNorraNoFlag decides whether an
		// event goes out.
		sbtnShowNorraNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				CacheInfoTool.saveIsShowNorraNo(checked);
			}
		});

		sbtnMarkGifSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				CacheInfoTool.saveIsMarkGifSpeed(checked);
			}
		});
	}

	//确认后保存显示位置并重启页面
	private void saveLocationWithRestartDialog(int location) {
		CommonDialog dialog = new CommonDialog(activity, "【秋云】显示位置调整后需要重启软件才能生效");
		dialog.setTitle("提示")
				.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {
					@Override
					public void onClick(Dialog dialog) {
						// Nothing is stored unless the positive button is pressed.
						CacheInfoTool.saveQyShowLocation(location);
						dialog.dismiss();
						// restartActivity is inherited from BaseActivity and receives this screen
						// as the context, after which this screen finishes. This path does not go
						// through saveAndFinish, so no change events are posted.
						restartApplication(CommonSettingActivity.this,getActivity(CommonSettingActivity.this));
						finish();
					}
				}).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_setting);
		// Order matters. The layout must be set before initView looks up views, and initData
		// writes into those views, so it must run after initView.
		activity=this;
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and goes through saveAndFinish so pending change events are
		// posted first. Other keys go to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				saveAndFinish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

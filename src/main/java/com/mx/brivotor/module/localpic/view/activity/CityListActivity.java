/*
 * Shows the user's located pictures as a grid of cities and keeps that grid in step with deletions
 * made elsewhere. onCreate sets the layout, registers with EventBus, builds the title bar and
 * grid, and then calls initData. initData reads every location record, sorts the records and
 * groups them into CityInfo entries by city code. Records with no code go under one "unknown"
 * entry that is placed last. The list field is shared with the adapter, so onDelLocalPicEvent
 * edits it in place through removeDeletedPics and then asks the adapter to redraw, while a
 * login-page event, the back button or the back key closes the page.
 */
package com.mx.brivotor.module.localpic.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animator.AlbumItemAnimator;

import app.localpic.adapter.LocationCityAdapter;
import app.location.CityInfo;
import app.location.ExpandablePosition;
import app.media.util.ListSorter;
import app.util.ListPositionUtils;
import app.util.NumberUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CityListActivity extends BaseActivity {

    /**
     * activity对象引用
     */
    private CityListActivity activity;

    /**
     * 返回按钮
     */
    private ImageButton ibBack;

    /**
     * 城市列表控件
     */
    private RecyclerView rvCities;

    /**
     * 城市列表
     */
    private List<CityInfo> list;

    /**
     * 城市列表适配器
     */
    private LocationCityAdapter adapter;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_city_list);
        // Kept so the anonymous listener and Runnable can reach this instance; it must be set
        // before initTitleBarAndList and initData use it for the layout manager, the record
        // service and the adapter.
        this.activity = this;
        // Registered here and released in onDestroy, so events reach this page only while it
        // exists.
        EventBus.getDefault().register(this);

        // The views must be found and the grid given its layout manager before initData attaches
        // the adapter to rvCities.
        this.initTitleBarAndList();

        this.initData();
    }

    /**
     * Runs on the UI thread, so the list is changed on the same thread the adapter reads it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent delLocalPicEvent) {
        // adapter and list stay null when initData found no records, so there is nothing to
        // update.
        if (adapter == null) {
            return;
        }

        List<String> remainFilePathList = delLocalPicEvent.getFilePathList();
        if (remainFilePathList == null || remainFilePathList.isEmpty()) {
            return;
        }

        this.removeDeletedPics(remainFilePathList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent gotoLoginPageEvent) {
        this.finish();
    }

    /**
     * Only back is reported as handled (it closes the page); other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closePage();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static entry used by the back button's anonymous listener; it only forwards to closePage.
     */
    public static void goBack(CityListActivity obj) {
        obj.closePage();
    }

    private void closePage() {
        this.finish();
    }

    /**
     * Linear scan that returns the index of the first city whose code equals cityCode. For codes
     * ["1,2","1,5"], "1,5" gives 1. It returns -1 when the code is null or empty or the list is
     * null or empty, so the unknown entry, whose code is "", is never matched here.
     */
    private int findCityIndex(String cityCode) {
        if (TextUtils.isEmpty(cityCode) || list == null || list.isEmpty()) {
            return -1;
        }

        int result = -1;
        for (int i =0;i<list.size();i++) {
            if (cityCode.equals(list.get(i).getCityCode())) {
                result = i;
                break;
            }
        }

        return result;
    }

    private void initData() {
        // When the store returns null or nothing, no adapter is set, leaving the grid empty and
        // list null.
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(activity).findAllRec();
        if (locationFilePoList == null || locationFilePoList.isEmpty()) {
            return;
        }

        // Sorting first fixes the city order, because each city is created when its first record
        // is met, so cities appear in the sorted order of their first records.
        ListSorter.sortLocationFilePoList(locationFilePoList);

        list = new ArrayList<>();
        // Records with an empty address code collect here; the entry is added after the loop and
        // only if it holds records, so it always comes last.
        CityInfo unknownCity = new CityInfo();
        unknownCity.setCityCode("");
        unknownCity.setCityName(this.getString(R.string.unknow));
        unknownCity.setLocationFilePos(new ArrayList<>());

        for (LocationFilePo po : locationFilePoList) {
            String addrCode = po.getAddrCode();
            if (TextUtils.isEmpty(addrCode)) {
                unknownCity.getLocationFilePos().add(po);
                continue;
            }

            // A code with two commas is cut to its first two parts, so "1,2,3" and "1,2,4" both
            // become "1,2" and land in the same city. Codes with one comma or none are kept whole,
            // and any other comma count gives null.
            int commaCount = NumberUtils.countMatches(addrCode, ",");
            if (commaCount == 2) {
                addrCode = addrCode.substring(0, addrCode.lastIndexOf(","));
            } else if (commaCount != 1 && commaCount != 0) {
                addrCode = null;
            }

            int cityIndex = this.findCityIndex(addrCode);
            if (cityIndex >= 0) {
                list.get(cityIndex).getLocationFilePos().add(po);
            } else {
                CityInfo cityInfo = new CityInfo();
                String addr = po.getAddr();
                String cityName = null;
                // The name is cut by the comma count of the code, not of addr: with a code "1,2,3"
                // and addr "A,B,C" the name is "A,B". With one comma or none the whole addr is
                // used.
                if (commaCount == 2) {
                    cityName = addr.substring(0, addr.lastIndexOf(","));
                } else if (commaCount == 1) {
                    cityName = addr;
                } else if (commaCount == 0) {
                    cityName = addr;
                }
                cityInfo.setCityName(cityName);
                cityInfo.setCityCode(addrCode);
                List<LocationFilePo> locationFilePoListTmp = new ArrayList<>();
                locationFilePoListTmp.add(po);
                cityInfo.setLocationFilePos(locationFilePoListTmp);
                list.add(cityInfo);
            }
        }

        if (!unknownCity.getLocationFilePos().isEmpty()) {
            list.add(unknownCity);
        }

        adapter = new LocationCityAdapter(activity, list);
        // Stable ids are requested, so the RecyclerView takes the adapter's item ids to stay with
        // the same city across redraws.
        adapter.setHasStableIds(true);
        rvCities.setAdapter(adapter);
    }

    private void initViews() {
        ibBack = this.findViewById(R.id.ib_back);
        rvCities = this.findViewById(R.id.rv_cities);
    }

    private void setBackListener() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityListActivity.goBack(activity);
            }
        });
    }

    private void initTitleBarAndList() {
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();

        this.initViews();
        this.setBackListener();

        // Column count comes from the app-wide album cover column setting.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, CustomApp.getInstance().getAlbumCoverShowColCount());
        layoutManager.setAutoMeasureEnabled(false);
        rvCities.setLayoutManager(layoutManager);

        rvCities.setItemAnimator(new AlbumItemAnimator());
        ((AlbumItemAnimator) rvCities.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Each path is looked up afresh in the current list, so positions already reflect earlier
     * removals in this call. A path with no position, or with a negative one, is skipped. Each
     * matched file is removed from its city, and a city left with no files is removed from the
     * list.
     */
    private void removeDeletedPics(List<String> delFilePathList) {
        boolean isDataChanged = false;

        for (String path : delFilePathList) {
            ExpandablePosition posi = ListPositionUtils.findCityVoPosi(list, path);
            if (posi != null) {
                int cityPosi = posi.getGrpPosi();
                int filePosi = posi.getChildPosi();
                if (cityPosi >= 0 && filePosi >= 0) {
                    list.get(cityPosi).getLocationFilePos().remove(filePosi);
                    if (list.get(cityPosi).getLocationFilePos().isEmpty()) {
                        list.remove(cityPosi);
                    }

                    isDataChanged = true;
                }
            }
        }

        // A single full refresh is done, and only if something was removed. runOnUiThread runs it
        // at once when called on the UI thread, as this MAIN-thread handler is.
        if (isDataChanged) {
            runOnUiThread(new Runnable() {
                public void run() {
                    CityListActivity.getAdapter(activity).notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Static accessor used by the anonymous Runnable above to reach the adapter.
     */
    public static LocationCityAdapter getAdapter(CityListActivity obj) {
        return obj.adapter;
    }
}

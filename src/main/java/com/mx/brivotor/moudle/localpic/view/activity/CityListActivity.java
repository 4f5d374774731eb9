/*
 * Shows the saved location-tagged picture records grouped by place in a grid and keeps that grid
 * in step with deletions announced on the event bus. onCreate registers with EventBus, binds the
 * views through setupViews, then initData loads every record, sorts it and buckets it by a
 * city-level address code, with records that have no code collected in an unknown group placed
 * after all named groups. The list field is shared by the grouping, findCityIndex and the delete
 * handler, which edits it in place and then refreshes the adapter. Registration in onCreate is
 * matched by unregistration in onDestroy.
 */
package com.mx.brivotor.moudle.localpic.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import adapter.CityListAdapter;
import animator.PicItemAnimator;
import bean.CityGroup;
import bean.PicPosition;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sorting.FileItemSorter;
import utils.CityUtils;
import utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片一级页面
 * //1、根据地址对相同类进行分组
 * //2、未知：没有地址信息的文件单独一个分组
 */
public class CityListActivity extends BaseActivity {
    /**
     * Set to this in onCreate before setupViews and initData use it as the context for the layout
     * manager, the service and the adapter.
     */
    public CityListActivity activity;
    public ImageButton ibBack;
    public RecyclerView rvCities;
    public CityListAdapter adapter;

    /**
     * Stays null when initData finds no records; in that case adapter is also never created.
     */
    public List<CityGroup> list;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        this.activity = this;

        EventBus.getDefault().register(this);

        // Must run before initData, because initData attaches the adapter to rvCities, which
        // initViews looks up.
        setupViews();

        initData();
    }

    private void initData() {
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(activity).findAllRec();
        // On a null or empty result neither list nor adapter is created, so the grid stays empty
        // and later delete events are ignored.
        if (locationFilePoList == null || locationFilePoList.isEmpty()) {
            return;
        }

        // 列表排序
        FileItemSorter.sortLocationFilePoList(locationFilePoList);

        list = new ArrayList<>();
        // Records with an empty address code gather here; the group is appended only after the
        // loop, so it always ends up last and is left out when empty.
        CityGroup unknownGroup = new CityGroup();
        unknownGroup.setCityCode("");
        unknownGroup.setCityName(getString(R.string.unknow));
        unknownGroup.setLocationFilePos(new ArrayList<>());
        for (LocationFilePo po : locationFilePoList) {
            String addrCode = po.getAddrCode();
            if (TextUtils.isEmpty(addrCode)) {
                unknownGroup.getLocationFilePos().add(po);
            } else {
                // 获取二级市级别的地址编码
                int tokenCount = StringHelper.countMatches(addrCode, ",");

                String filterAddrCode = null;
                if (tokenCount == 2) {
                    filterAddrCode = addrCode.substring(0, addrCode.lastIndexOf(","));
                } else if (tokenCount == 1 || tokenCount == 0) {
                    filterAddrCode = addrCode;
                }

                // A linear scan over the groups built so far, so records with the same trimmed
                // code join the group opened by the first of them.
                int idx = findCityIndex(filterAddrCode);
                if (idx >= 0) {
                    list.get(idx).getLocationFilePos().add(po);
                } else {
                    CityGroup cg = new CityGroup();

                    // The group's display name comes from the first record only and is cut with
                    // the comma count taken from its code, not from the address text.
                    String addr = po.getAddr();
                    String filterAddr = null;
                    if (tokenCount == 2) {
                        filterAddr = addr.substring(0, addr.lastIndexOf(","));
                    } else if (tokenCount == 1 || tokenCount == 0) {
                        filterAddr = addr;
                    }

                    cg.setCityName(filterAddr);
                    cg.setCityCode(filterAddrCode);

                    List<LocationFilePo> poList = new ArrayList<>();
                    poList.add(po);
                    cg.setLocationFilePos(poList);

                    list.add(cg);
                }
            }
        }

        if (!unknownGroup.getLocationFilePos().isEmpty()) {
            list.add(unknownGroup);
        }
        adapter = new CityListAdapter(activity, list);
        adapter.setHasStableIds(true);
        rvCities.setAdapter(adapter);
    }

    /**
     * Returns the index of the first group whose code equals cityCode, or -1 when the code is null
     * or empty, when the list is missing or empty, or when nothing matches. Because an empty code
     * always returns -1, the unknown group's "" code never matches.
     */
    private int findCityIndex(String cityCode) {
        if(!TextUtils.isEmpty(cityCode) && list != null && !list.isEmpty()) {
            int size = list.size();
            for(int i = 0; i < size; i++) {
                CityGroup cg = list.get(i);
                if(cityCode.equals(cg.getCityCode())) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void finishPage() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes the page and is reported as handled; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化公共控件
     */
    private void initViews() {
        ibBack = findViewById(R.id.ib_back);

        rvCities = findViewById(R.id.rv_cities);
    }

    private void setupViews() {
        StatusBarHelper.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();

        setBackClickListener();

        // 封面列表
        RecyclerView.LayoutManager mgr2 = new GridLayoutManager(activity, CustomApp.getInstance().getAlbumCoverShowColCount());
        mgr2.setAutoMeasureEnabled(false);
        rvCities.setLayoutManager(mgr2);
        rvCities.setItemAnimator(new PicItemAnimator());
        ((SimpleItemAnimator)rvCities.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Static entry point used by the back button listener; it ends the page the same way the back
     * key does.
     */
    public static void exitPage(CityListActivity activity) {
        activity.finishPage();
    }

    public static CityListAdapter getAdapter(CityListActivity activity) {
        return activity.adapter;
    }

    /**
     * Runs on the UI thread, so the list is edited on the same thread the adapter reads it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent event) {
        // A null adapter means initData found no records, so there is no list to edit.
        if(adapter == null) {
            return;
        }

        List<String> filePathList = event.getFilePathList();
        if(filePathList != null && !filePathList.isEmpty()) {
            removeDeletedPics(filePathList);
        }
    }

    /**
     * 从列表中删除被删除的图片
     */
    private void removeDeletedPics(List<String> filePathList) {
        // Each path is looked up afresh in the current list, because removing an emptied group
        // shifts later group indices. For example, if group 0 loses its only picture, group 0 is
        // removed and the former group 1 becomes group 0 before the next path is searched.
        boolean delFlag = false;
        for(String filePath : filePathList) {
            PicPosition pp = CityUtils.findCityVoPosi(list, filePath);
            if(pp == null) {
                continue;
            }
            int grpPosi = pp.getGrpPosi();
            int childPosi = pp.getChildPosi();
            if(grpPosi < 0 || childPosi < 0) {
                continue;
            }

            // childPosi is an int, so this removes by position, not by object.
            list.get(grpPosi).getLocationFilePos().remove(childPosi);

            // 如果是最后一个孩子则也删除分组的位置
            if(list.get(grpPosi).getLocationFilePos().isEmpty()) {
                list.remove(grpPosi);
            }

            delFlag = true;
        }

        if(delFlag) { // 如果已被删除的图片列表存在
            // UI刷新
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getAdapter(CityListActivity.this).notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        // A request to go to the login page closes this page.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration in onCreate so the bus stops delivering events to a destroyed
        // page.
        EventBus.getDefault().unregister(this);
    }

    private void setBackClickListener() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage(CityListActivity.this);
            }
        });
    }

}

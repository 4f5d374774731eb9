/*
 * Bottom popup shown before a backup upload. It shows the file count and total size, lets the user
 * tick private albums taken from the CustomApp cache or create a new one, and then passes the
 * ticked album names to the caller's listener. The constructor builds the views, and showMenu
 * displays the popup and wires the list and backup button. Tapping the create row runs
 * showCreateAlbumDialog, which checks the membership limits and asks MelveBexService to create the
 * album. The result comes back through the CreateAlbumListener callbacks, which update the row
 * list, the shared cache and listeners through EventBus.
 */
package app.album.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;

import account.UserSession;

import app.media.util.AlbumNameInputFilter;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.picture.CheckableItem;
import app.prefs2.UserPrefs;
import app.ui2.ToastUtil;
import app.util.ScreenUtils;
import album4.MelveBexPresenter;
import album4.MelveBexService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UploadToMelveBexPopup extends PopupWindow implements CreateAlbumListener
{

    private ImageView ivClose;
    private TextView tvFileListCount;
    private ListView lvItems;
    private LinearLayout llItems;
    private AlbumSelectAdapter adapter;
    private List<CheckableItem> items;
    private Button btnBackup;
    private Activity activity;
    private LinearLayout llAddToMelveBex;
    private CheckBox chkAlbum;
    /**
     * Created lazily in showCreateAlbumDialog, with this popup as the callback target, and reused
     * for later creations.
     */
    private MelveBexService iUploadPopPresenter;//创建私密相册的接口

    /**
     * Receives null when no album list is being used; otherwise it receives the ticked album
     * names, which may be an empty list.
     */
    public interface AlbumSelectListener{
        void onClick(List<String> melveBexIds);
    }

    /**
     * Only builds the content; nothing is displayed until showMenu is called.
     */
    public UploadToMelveBexPopup(Activity activity, int fileListCount, String strFilesSize){
        this.activity = activity;
        initViews(fileListCount, strFilesSize);
    }

    private void initViews(int fileListCount, String strFilesSize) {

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_upload_to_private_album, null);
        setContentView(view);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        //设置底部margin
        final int bottomMargin = ImmersionBar.getNavigationBarHeight(activity);

        // A temporary BitmapDrawable background gives the popup a background while it is set up;
        // the final transparent ColorDrawable is set at the end of initViews.
        setBackgroundDrawable(new BitmapDrawable());
        update();

        setAnimationStyle(R.style.popwin_anim_style);

        ivClose = view.findViewById(R.id.iv_close);
        tvFileListCount = view.findViewById(R.id.tv_file_list_count);
        lvItems = view.findViewById(R.id.lv_items);
        llItems = view.findViewById(R.id.ll_items);
        btnBackup = view.findViewById(R.id.btn_backup);
        llAddToMelveBex = view.findViewById(R.id.ll_add_to_private_album);
        chkAlbum = view.findViewById(R.id.chk_private_album);
        // Tapping anywhere on the row flips the checkbox, which fires the checked listener below
        // and shows or hides the album list.
        llAddToMelveBex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换是否添加到私密相册
                if (chkAlbum.isChecked()){
                    chkAlbum.setChecked(false);
                }else{
                    chkAlbum.setChecked(true);
                }
            }
        });
        tvFileListCount.setText(activity.getString(R.string.upload_file_list_count_tip, fileListCount, strFilesSize));
        //设置底部margin
        LinearLayout.LayoutParams llItemsParams = (LinearLayout.LayoutParams)llItems.getLayoutParams();
        llItemsParams.bottomMargin = bottomMargin;
        llItems.setLayoutParams(llItemsParams);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        items = new ArrayList<>();
        // When the cache is null or empty, the album row and list stay hidden and no adapter is
        // created, so the backup button passes null.
        List<MelveBexItem> melveBexResults = CustomApp.getInstance().getMelveBexList();
        if (melveBexResults != null && !melveBexResults.isEmpty()){
            llAddToMelveBex.setVisibility(View.VISIBLE);
            lvItems.setVisibility(View.GONE);
            for (MelveBexItem melveBexItem: melveBexResults){
                CheckableItem item = new CheckableItem();
                // Type 0 marks an existing album row and type 1 the create row; onItemClick and
                // the backup button branch on these values.
                item.setItemType(0);
                item.setMelveBexItem(melveBexItem);
                item.setCheck(false);//全部未选中
                items.add(item);
            }

            // The create item must stay last, because onCreateMelveBexSuc inserts new albums
            // at size() - 1.
            CheckableItem item = new CheckableItem();
            item.setItemType(1);
            items.add(item);

            adapter = new AlbumSelectAdapter(activity, items);
            lvItems.setAdapter(adapter);

            // The list is only visible while the checkbox is checked, and the backup button relies
            // on that visibility when it gathers names.
            chkAlbum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        lvItems.setVisibility(View.VISIBLE);
                    }else{
                        lvItems.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            llAddToMelveBex.setVisibility(View.GONE);
            lvItems.setVisibility(View.GONE);
        }

        // Lets the popup extend past the screen bounds, so the bottom margin for the navigation
        // bar is needed.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Acts as a toggle, so calling it while the popup is showing dismisses it. Click listeners are
     * attached on every show, and with a null listener the backup button gets no handler here.
     */
    public void showMenu(View parent, final AlbumSelectListener listener) {
        if (!this.isShowing()) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Album rows flip their tick and refresh the list, while the create row opens
                    // the creation dialog.
                    int type = items.get(position).getItemType();
                    if (type == 0){
                        if (items.get(position).isCheck()) {
                            items.get(position).setCheck(false);
                        }else{
                            items.get(position).setCheck(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else if (type == 1){
                        showCreateAlbumDialog();
                    }
                }
            });
            if (listener != null) {
                btnBackup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> melveBexIdList = null;
                        // For example, with rows [A, B, create], A ticked and the checkbox
                        // checked, the listener gets [A's name]. With the checkbox unchecked it
                        // gets null even if A is ticked.
                        if (items != null && !items.isEmpty() && chkAlbum.isChecked() && lvItems.getVisibility() == View.VISIBLE){
                            melveBexIdList = new ArrayList<>();
                            for (CheckableItem checkableItem:items){
                                if (checkableItem.getItemType() == 0){
                                    if (checkableItem.isCheck()){
                                        // The value collected is the album name, even though the
                                        // listener parameter is called melveBexIds.
                                        melveBexIdList.add(checkableItem.getMelveBexItem().getAlbumName());
                                    }
                                }
                            }
                        }
                        listener.onClick(melveBexIdList);
                        dismiss();
                    }
                });
            }

        } else {
            this.dismiss();
        }
    }

    /**
     * Checks the album count against the member level first. Level 0 allows at most 4 albums, and
     * reaching the limit opens the upgrade dialog. Levels 1 and 2 need an active membership or the
     * renew dialog opens, and they allow 30 and 80 albums respectively. Level 2 shows only a toast
     * at its limit. Other levels skip every check. For example, a level 1 member with 30 albums
     * gets the upgrade dialog.
     */
    private void showCreateAlbumDialog(){
        List<MelveBexItem> melveBexResults = CustomApp.getInstance().getMelveBexList();
        final int memberLevel = UserPrefs.pickMemberLevel();
        if (memberLevel == 0) {
            int resultsSize = melveBexResults.size();
            if (resultsSize >= 4) {
                String content = activity.getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                showUpgradeDialog(content);
                return;
            }
        }else if (memberLevel == 1) {//普通会员
            boolean flag = UserSession.getInstance().isInActiveTime();
            if (!flag){
                showRenewDialog();
                return;
            }
            if (melveBexResults.size() >= 30) {
                String content = activity.getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                showUpgradeDialog(content);
                return;
            }
        }else if (memberLevel == 2) {//高级会员
            boolean flag = UserSession.getInstance().isInActiveTime();
            if (!flag){
                showRenewDialog();
                return;
            }
            if (melveBexResults.size() >= 80) {
                String content = activity.getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                ToastUtil.show(activity, content);
                return;
            }
        }

        if (iUploadPopPresenter == null){
            iUploadPopPresenter = new MelveBexPresenter(UploadToMelveBexPopup.this);
        }
        final CommonDialog createAlbumDialog = new CommonDialog(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.view_create_new_album, null);

        final EditText etName = content.findViewById(R.id.et_name);
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(etName);

        createAlbumDialog.setView(content);
        createAlbumDialog.setTitle(activity.getString(R.string.create_private_album));
        createAlbumDialog.setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                String name = etName.getText().toString();
                // The duplicate check compares exact names against the cached list, so an empty
                // name or an existing name keeps the dialog open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(activity, R.string.album_name_cannot_empty);
                } else {
                    List<MelveBexItem> list = CustomApp.getInstance().getMelveBexList();
                    boolean isHaveSame = false;
                    for (MelveBexItem melveBexItem : list) {
                        if (melveBexItem.getAlbumName().equals(name)) {
                            ToastUtil.show(activity, R.string.albumname_is_not_repeat);
                            isHaveSame = true;
                            break;
                        }
                    }

                    if (isHaveSame) {
                        return;
                    }
                    // After this point the loading dialog stays up until onCreateMelveBexSuc or
                    // onCreateMelveBexFail dismisses it.
                    ScreenUtils.hideSoftKeyBoard(activity);
                    dialog.dismiss();
                    LoadingDialog.getInstance().show(activity, R.string.creating, true);
                    iUploadPopPresenter.createMelveBex(name);
                }
            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        createAlbumDialog.show();
        etName.setFocusable(true);
        etName.setFocusableInTouchMode(true);
        etName.requestFocus();
        //延迟弹出软键盘
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ScreenUtils.showSoftKeyBoard(activity, etName);
                return false;
            }
        }).sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Both this dialog and the upgrade dialog close the popup as well as themselves before opening
     * MembershipActivity.
     */
    private void showRenewDialog() {
        CommonDialog renewDialog = new CommonDialog(activity, activity.getString(R.string.cloud_disk_service_expired));
        renewDialog.setTitle(activity.getResources().getString(R.string.tip));
        renewDialog.setPositiveButton(R.string.goto_renew, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                activity.startActivity(intent);
            }
        });
        renewDialog.show();
    }

    /**
     * 提示升级对话框
     * @param content
     */
    private void showUpgradeDialog(String content) {
        CommonDialog upgradeDialog = new CommonDialog(activity, content);
        upgradeDialog.setTitle(activity.getResources().getString(R.string.tip));
        upgradeDialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                activity.startActivity(intent);
            }
        });
        upgradeDialog.show();
    }

    @Override
    public void onCreateMelveBexFail(String strMsg) {
        LoadingDialog.getInstance().dismiss();
        ToastUtil.show(activity, strMsg);
    }

    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
        LoadingDialog.getInstance().dismiss();
        // A retCode of 0 means success; any other code shows the server's retMsg instead.
        if (resp.getRetCode() == 0) {
            CheckableItem item = new CheckableItem();
            item.setItemType(0);
            item.setCheck(false);
            item.setMelveBexItem(resp.getMelveBexItem());
            // Inserting at size() - 1 places the new album just before the create row, so [A, B,
            // create] becomes [A, B, new, create], with the new album unticked.
            items.add(items.size()-1, item);
            adapter.notifyDataSetChanged();

            //通知私密相册
            List<MelveBexItem> melveBexResult = CustomApp.getInstance().getMelveBexList();
            // Appending to the shared cache lets later limit and duplicate checks count the new
            // album, and the posted event notifies other listeners.
            melveBexResult.add(resp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(melveBexResult);
            EventBus.getDefault().post(new CreateMelveBexSucEvent());

        } else {
            ToastUtil.show(activity, resp.getRetMsg());
        }
    }
}

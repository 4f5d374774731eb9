package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.JsonParser;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.module.norrano.view.activity.InviteFriendActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import album2.AlbumApiImpl;
import account.UserSession;
import app.norrano.api.InviteFriendQrApiImpl;
import app.norrano.api.JoinApplyApiImpl;
import app.norrano.api.JoinNorraNoApiImpl;
import app.pic.callback.NorraNoListener;
import app.util.Md5Utils;
import bridavan.mvp.NorraNoPresenterImpl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ServerTestBase;

/**
 * The replacement server with two users, an album owner and a friend, and the steps the shared
 * album screens start from, taken through the app's own API classes.
 */
public abstract class SharedAlbumTestBase extends ServerTestBase {
    static final String OWNER = "13600000001";
    static final String FRIEND = "13600000002";
    static final String PWD = "secret1";

    protected int friendId;
    protected int ownerId;

    /** Registers the friend and the owner; the owner stays logged in. */
    protected void twoUsers() throws Exception {
        registerAndLogIn(FRIEND, PWD);
        friendId = UserSession.getInstance().pickUserId();
        registerAndLogIn(OWNER, PWD);
        ownerId = UserSession.getInstance().pickUserId();
    }

    /** The logged-in user creates a shared album; gives its id. */
    protected int createAlbum(String name) throws Exception {
        AlbumApiImpl albums = new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class));
        albums.createNorraNo(name);
        assertEquals(0, retCode(this.<BaseRespon>await("onCreateNorraNoSuc")));
        albums.reqNorraNoList();
        NorraNoListResp list = await("onReqNorraNoListSuc");
        return list.getMyNorraNoList().get(list.getMyNorraNoList().size() - 1).getAlbumId();
    }

    /** The owner invites, the friend applies with the code; the owner is logged in again. */
    protected void friendApplies(int albumId) throws Exception {
        int code = invite(albumId);
        logIn(FRIEND, PWD);
        apply(code, albumId);
        logIn(OWNER, PWD);
    }

    /** The owner takes the friend in: invite, application, agreement. */
    protected void friendJoins(int albumId) throws Exception {
        friendApplies(albumId);
        agree(albumId, friendId);
    }

    /** The logged-in user's invite code for the album. */
    protected int invite(int albumId) throws Exception {
        new InviteFriendQrApiImpl(listener(InviteFriendQrApiImpl.InviteFriendQrListener.class))
                .generateInviteFriendQrInfo(albumId);
        return this.<GenerateInviteFriendQrInfoResp>await("onGenerateInviteFriendQrInfoSuc").getCode();
    }

    /** The logged-in user applies to join with an invite code. */
    protected void apply(int code, int albumId) throws Exception {
        new JoinNorraNoApiImpl(listener(JoinNorraNoApiImpl.JoinNorraNoListener.class)).applyJoinNorraNo(code, albumId);
        assertEquals(0, retCode(this.<BaseRespon>await("onApplyJoinNorraNoSuc")));
    }

    /** The logged-in owner agrees to a user's application. */
    protected void agree(int albumId, int userId) throws Exception {
        NorraNoMember member = new NorraNoMember();
        member.setUserId(userId);
        new JoinApplyApiImpl(listener(JoinApplyApiImpl.JoinApplyListener.class)).dealJoinApply(albumId, 1, member);
        assertEquals(0, retCode(this.<BaseRespon>await("onDealJoinApplySuc")));
    }

    /** The logged-in user's shared album as the cloud tab hands it to the album screens. */
    protected CloudNorraNoVo albumVo(int albumId) throws Exception {
        AlbumApiImpl albums = new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class));
        albums.reqNorraNoList();
        NorraNoListResp list = await("onReqNorraNoListSuc");
        List<NorraNoData> all = new ArrayList<>(list.getMyNorraNoList());
        all.addAll(list.getJoinNorraNoList());
        for (NorraNoData data : all) {
            if (data.getAlbumId() == albumId) {
                CloudNorraNoVo vo = new CloudNorraNoVo();
                vo.setAlbumId(data.getAlbumId());
                vo.setAlbumName(data.getAlbumName());
                vo.setCreator(data.getCreator());
                vo.setCreateTime(data.getCreateTime());
                vo.setNeedShowRedDot(data.isHasJoinApplicant());
                vo.setPicCount(data.getPicCount());
                vo.setPublishLimit(data.getPublishLimit());
                return vo;
            }
        }
        throw new AssertionError("no album " + albumId);
    }

    /** A small JPEG of one colour. */
    protected File picture(String name, int color) throws Exception {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Backs a picture up to the logged-in user's cloud (the upload form, signed as the app signs); its encode name. */
    protected String upload(File file) throws Exception {
        CustomApp app = CustomApp.getInstance();
        String ts = String.valueOf(System.currentTimeMillis());
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("lastModified", String.valueOf(file.lastModified()))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        Request request = new Request.Builder().url(UserSession.getInstance().getFileServiceApi() + "/10200.do")
                .addHeader("pkgName", app.getPkgName()).addHeader("pkgMd5", app.getPkgMd5())
                .addHeader("timeStamp", ts).addHeader("sign", Md5Utils.getMD5(app.getPkgName() + app.getPkgMd5() + ts))
                .addHeader("userAgent", "Android").addHeader("token", UserSession.getInstance().pickAccessToken())
                .addHeader("userId", String.valueOf(UserSession.getInstance().pickUserId()))
                .post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(reply.toString(), 0, reply.get("retCode").getAsInt());
            return reply.get("encodeName").getAsString();
        }
    }

    /** Shares backed-up pictures to a shared album the way the local screens do: their status, then the add. */
    protected void share(int albumId, String... encodeNames) throws Exception {
        NorraNoPresenterImpl presenter = new NorraNoPresenterImpl(listener(NorraNoListener.class));
        presenter.checkPicListExistStatus(Arrays.asList(encodeNames));
        CheckPicListExistStatusResp status = await("onCheckPicListExistStatusSuc");
        List<AddPicToNorraNoItem> items = new ArrayList<>();
        for (PicExistStatusItem item : status.getItems()) {
            AddPicToNorraNoItem add = new AddPicToNorraNoItem();
            add.setEncodeName(item.getEncodeName());
            add.setHeight(Integer.parseInt(item.getHeight()));
            add.setWidth(Integer.parseInt(item.getWidth()));
            add.setOriginalName(item.getOriginalName());
            add.setDownloadSrcLimit(1);
            add.setScanSrcLimit(1);
            add.setModifiedTime(item.getModifiedTime());
            add.setAddr(item.getAddr());
            items.add(add);
        }
        presenter.addPicListToNorraNo(albumId, items);
        assertEquals(0, retCode(this.<BaseRespon>await("onAddPicListToNorraNoSuc")));
    }

    /** The text the QR code on the page holds, read back with ZXing. */
    static String qrText(InviteFriendActivity page) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The owner's invite page once its QR code is shown. */
    protected InviteFriendActivity openInvite(int albumId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)
                .putExtra("albumInfo", albumVo(albumId));
        InviteFriendActivity page = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();
        ImageView qr = page.findViewById(R.id.iv_qr);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        return page;
    }

    /** The text of the app's last toast (ToastUtil puts it in a view of its own). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

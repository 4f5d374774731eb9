/*
 * Finishes a successful original download on the UI thread. It renames the file that
 * SrcDownloadListener put in the adapter's cache pic folder to the encoded name cut at its first
 * dot, which is the name PicPagerAdapter.instantiateItem later looks for. It then shows a GIF in
 * the GIF view and other non-video files in the large-image view. When isNeedDownload is set, it
 * also copies the file to a tmp folder under its original name, inserts it into the system media
 * store and reports the saved path. Any failure there shows the fail toast and returns early,
 * skipping the final activity callbacks.
 */
package app.norrano;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.io.File;

import app.util.FileUtils;
import app.util.MediaFileUtils;

import app.media.util.MediaStoreManager;
import app.ui2.ToastUtil;

public class DownloadSuccessRunnable implements Runnable {

    public final SrcDownloadListener listener;
    public final String newFilePath;

    public DownloadSuccessRunnable(SrcDownloadListener listener, String newFilePath) {
        this.listener = listener;
        this.newFilePath = newFilePath;
    }

    @Override
    public void run() {
        listener.progressDialog.dismiss();
        File newSubFileInTargetDir = new File(newFilePath);
        // encodeName must contain a dot, since indexOf returns -1 otherwise and substring throws;
        // for example "k29x.gif" gives nakeName "k29x" and the path <cache>/pic/k29x.
        int dotIndex = listener.encodeName.indexOf(".");
        String nakeName = listener.encodeName.substring(0, dotIndex);
        String path = PicPagerAdapter.getCacheDirPath(listener.adapter) + File.separator + nakeName;
        final File resultFileName = new File(path);
        newSubFileInTargetDir.renameTo(resultFileName);
        // The type is decided from the encoded name. notifyDataSetChanged makes every page be
        // rebuilt, because the adapter returns POSITION_NONE.
        if (MediaFileUtils.isGifPicFileByName(listener.encodeName)) {
            if (listener.bigImageView != null) {
                listener.bigImageView.setVisibility(View.GONE);
            }
            listener.gifView.setVisibility(View.VISIBLE);
            listener.gifView.setReduceable(false);
            listener.gifView.setImageURI(Uri.fromFile(resultFileName));
            listener.adapter.notifyDataSetChanged();
        } else if (MediaFileUtils.isVideoFileByName(listener.encodeName)) {
            LocalPicVo picVo = new LocalPicVo();
            picVo.setPicPath(path);
            picVo.setPicName(PicPagerAdapter.getItemVos(listener.adapter).get(listener.position).getNorraNoPicVo().
                    getPicOriginalName());
        } else {
            listener.bigImageView.setImage(ImageSource.uri(path));
            listener.bigImageView.setVisibility(View.VISIBLE);
            if (listener.gifView != null)
                listener.gifView.setVisibility(View.GONE);
        }

        //增加一个媒体库生成的图片的路径
        String insertPicPath = null;

        String picOriginalName = PicPagerAdapter.getItemVos(listener.adapter).get(listener.position).getNorraNoPicVo().getPicOriginalName();
        // Saving to the gallery works on a copy, so the cached file keeps the encoded-derived name
        // that later page loads look for.
        if (listener.isNeedDownload) {
            //基于cache/pic路径，在临时目录放置，改原图名称，
            String cacheTmpDirPath = PicPagerAdapter.getActivity(listener.adapter).getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
            File cacheTmpDir = new File(cacheTmpDirPath);
            if (!cacheTmpDir.exists()) {
                cacheTmpDir.mkdirs();
            }
            // The copy is expected at tmp/<nakeName>; both a false result and a missing file abort
            // with the fail toast.
            boolean copied = FileUtils.copyFile(path, cacheTmpDirPath);
            if (!copied) {
                ToastUtil.show(PicPagerAdapter.getActivity(listener.adapter), PicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
            String copiedPath = cacheTmpDirPath + File.separator + nakeName;
            File copiedFile = new File(copiedPath);
            if (!copiedFile.exists()) {
                ToastUtil.show(PicPagerAdapter.getActivity(listener.adapter), PicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
            // picOriginalName is reduced to its last path segment, e.g. "album/IMG_7.jpg" becomes
            // tmp/IMG_7.jpg, and an earlier file with that name is deleted so the rename targets a
            // free path.
            String originalNamePath = cacheTmpDirPath + File.separator + new File(picOriginalName).getName();
            File originalNameFile = new File(originalNamePath);
            if (originalNameFile.exists()) {
                originalNameFile.delete();
            }
            boolean renameTo = copiedFile.renameTo(originalNameFile);
            if (!renameTo) {
                ToastUtil.show(PicPagerAdapter.getActivity(listener.adapter), PicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
            //插入相册媒体库
            if (MediaFileUtils.isPicFile(picOriginalName)) {
                insertPicPath = MediaStoreManager.getInstance()
                        .insertImgToSystemMediaDb(PicPagerAdapter.getActivity(listener.adapter), originalNamePath,
                                Environment.DIRECTORY_PICTURES);
            } else if (MediaFileUtils.isVideoFileByName(picOriginalName)) {
                insertPicPath = MediaStoreManager.getInstance()
                        .insertVideoToSystemMediaDb(PicPagerAdapter.getActivity(listener.adapter), originalNamePath, 0L,
                                Environment.DIRECTORY_PICTURES);
            }
            if (insertPicPath == null) {
                ToastUtil.show(PicPagerAdapter.getActivity(listener.adapter), PicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
            // The external storage root in the returned path is replaced by a readable label
            // before the path is appended to the downloaded-to text.
            String subInsertPicPath = insertPicPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "内部存储");
            ToastUtil.show(PicPagerAdapter.getActivity(listener.adapter), PicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.downloaded_to) + subInsertPicPath);
            PicPagerAdapter.getActivity(listener.adapter).hideDownloadBtn();
        } else {
            // Without isNeedDownload nothing is saved to the gallery; only the activity's title
            // and bottom bars are hidden.
            PicPagerAdapter.getActivity(listener.adapter).hideTitleBarAndBottomBar();
        }

        // For non-video originals the item is marked as showing its source, the thumbnail view
        // fades out over the loaded original, and the scan button gets the gallery path, which is
        // null when nothing was saved.
        if (!MediaFileUtils.isVideoFileByName(picOriginalName)) {
            PicPagerAdapter.getItemVos(listener.adapter).get(listener.position).setSrcImg(true);
            PicPagerAdapter.hideWithFade(listener.touchImageView);
            PicPagerAdapter.getActivity(listener.adapter).setScanSrcBtnUseable(listener.position, listener.isNeedDownload, insertPicPath);
        }
        // Reached only if no gallery step failed; passes the activity the cache path, the
        // request's action code and the original name.
        PicPagerAdapter.getActivity(listener.adapter).downloadSrcSuc(path, listener.action, picOriginalName);
    }
}

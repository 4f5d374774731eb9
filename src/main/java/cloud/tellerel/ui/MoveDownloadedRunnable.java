/*
 * Finishes a full-size download on the UI thread. It renames the moved cache file to the encoded
 * name up to its first dot, the name instantiateItem looks for, and shows it in the GIF or
 * large-image view. When needDownload is set, it then copies the file into the external cache
 * "tmp" folder under its original name and registers it in the system media store; otherwise it
 * hides the bars. Non-videos are then marked as showing their source image, and downloadSrcSuc
 * reports to the activity. A failing step shows the download-failed toast and returns, skipping
 * everything after it.
 */
package cloud.tellerel.ui;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.io.File;
import java.io.IOException;

import app.media.util.MediaStoreManager;
import app.ui2.ToastUtil;
import app.util.FileUtils;
import app.util.MediaFileUtils;

// 转存本地的文件
public class MoveDownloadedRunnable implements Runnable {
    public final DownloadRequestListener listener;
    public final String newFilePath;

    public MoveDownloadedRunnable(DownloadRequestListener listener, String newFilePath) {
        this.listener = listener;
        this.newFilePath = newFilePath;
    }

    @Override
    public void run() {
        listener.progressDialog.dismiss();
        File file = new File(newFilePath);
        // The encoded name must contain a dot; "a1b2.jpg" gives "a1b2".
        int i = listener.encodeName.indexOf(".");
        String encodeFileName = listener.encodeName.substring(0, i);
        String newSrcPath = CloudPicPagerAdapter.getCacheDirPath(listener.adapter) + File.separator + encodeFileName;
        File destFile = new File(newSrcPath);
        // The resolved destination must lie inside the cache folder, so an encoded name with path
        // parts cannot place the file elsewhere.
        if (!isInsideDir(CloudPicPagerAdapter.getCacheDirPath(listener.adapter), destFile)) {
            ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
            return;
        }
        file.renameTo(destFile);
        if (MediaFileUtils.isGifPicFileByName(listener.encodeName)) {
            if (listener.bivPic != null) {
                listener.bivPic.setVisibility(View.GONE);
            }
            listener.givGif.setVisibility(View.VISIBLE);
            listener.givGif.setReduceable(false);
            listener.givGif.setImageURI(Uri.fromFile(destFile));
            // With getItemPosition returning POSITION_NONE, this rebuilds the live pages, which
            // then find the renamed file in the cache.
            listener.adapter.notifyDataSetChanged();
        } else if (MediaFileUtils.isVideoFileByName(listener.encodeName)) {
            LocalPicVo localPicVo = new LocalPicVo();
            localPicVo.setPicPath(newSrcPath);
            localPicVo.setPicName(CloudPicPagerAdapter.getItemVos(listener.adapter).get(listener.position).getMelveBexPicVo()
                    .getPicOriginalName());
        } else {
            listener.bivPic.setImage(ImageSource.uri(newSrcPath));
            listener.bivPic.setVisibility(View.VISIBLE);
            if (listener.givGif != null) {
                listener.givGif.setVisibility(View.GONE);
            }
        }
        String curPicName = CloudPicPagerAdapter.getItemVos(listener.adapter).get(listener.position)
                .getMelveBexPicVo().getPicOriginalName();
        String targetPath = null;
        if (listener.needDownload) {
            //下载操作
            String targetDir = CloudPicPagerAdapter.getActivity(listener.adapter).getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
            File targetRootDir = new File(targetDir);
            if (!targetRootDir.exists()) {
                targetRootDir.mkdirs();
            }
            // The copy keeps the encoded name, which is why it is looked up next at tmp/<encoded
            // name>.
            boolean copied = FileUtils.copyFile(newSrcPath, targetDir);
            if (!copied) {
                ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
            String targetOldPicPath = targetDir + File.separator + encodeFileName;

            File targetOldPicFile = new File(targetOldPicPath);
            if (!targetOldPicFile.exists()) {
                ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }

            // The copy is renamed to the original picture name, which must also resolve inside the
            // tmp folder.
            String newTargetPath = targetDir + File.separator + curPicName;
            File newTargetFile = new File(newTargetPath);
            if (!isInsideDir(targetDir, newTargetFile)) {
                ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
            // A file already there under the same name is replaced.
            if (newTargetFile.exists()) {
                // 如果文件同名了, 则删除/替换
                newTargetFile.delete();
            }

            boolean renamed = targetOldPicFile.renameTo(newTargetFile);

            if (renamed) {
                // Images and videos go to their own media-store insert. For any other name
                // targetPath stays null, and the step ends with the failure toast.
                if (MediaFileUtils.isPicFile(curPicName)) {
                    targetPath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(CloudPicPagerAdapter.getActivity(listener.adapter), newTargetPath, Environment.DIRECTORY_PICTURES);

                } else if (MediaFileUtils.isVideoFileByName(curPicName)) {
                    targetPath = MediaStoreManager.getInstance().insertVideoToSystemMediaDb(CloudPicPagerAdapter.getActivity(listener.adapter), newTargetPath, 0L, Environment.DIRECTORY_PICTURES);
                }
                if (targetPath == null) {
                    ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                    return;
                }
                String commonPrefix = Environment.getExternalStorageDirectory().getAbsolutePath();
                // When targetPath contains the external storage root path, that part is shown as a
                // display label instead.
                String shownPath = targetPath.replace(commonPrefix, "内部存储");
                ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.downloaded_to) + shownPath);

                CloudPicPagerAdapter.getActivity(listener.adapter).hideDownloadBtn();
            } else {
                ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), CloudPicPagerAdapter.getActivity(listener.adapter).getResources().getString(R.string.download_fail));
                return;
            }
        } else {
            // Without the copy step, only the title and bottom bars are hidden.
            CloudPicPagerAdapter.getActivity(listener.adapter).hideTitleBarAndBottomBar();
        }

        // Video pages keep their thumbnail. Other pages are flagged as showing the source, their
        // thumbnail view fades out, and the scan-source button gets needDownload and the media
        // path (null when nothing was copied).
        if (!MediaFileUtils.isVideoFileByName(curPicName)) {
            CloudPicPagerAdapter.getItemVos(listener.adapter).get(listener.position).setSrcImg(true);
            CloudPicPagerAdapter.hideView(listener.pvPic);
            CloudPicPagerAdapter.getActivity(listener.adapter).setScanSrcBtnUseable(listener.position, listener.needDownload, targetPath);
        }
        CloudPicPagerAdapter.getActivity(listener.adapter).downloadSrcSuc(newSrcPath, listener.action, curPicName);
    }

    /**
     * Canonical paths resolve ".." and symlinks; the appended separator stops a sibling folder
     * with a longer name from matching. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            return file.getCanonicalPath().startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}

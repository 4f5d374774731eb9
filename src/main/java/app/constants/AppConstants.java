/*
 * Holds app-wide constants grouped by purpose in nested classes: file names and size limits, image
 * sizing numbers, storage sub-paths, media name markers, package and activity names of share
 * targets, extra keys, mode and sort flags, compression settings and album text. Every member is a
 * static final int, long or String and nothing here holds state. Values that are compile-time
 * constants are copied into the code that reads them, so a reader built against an older value
 * keeps that value until it is recompiled.
 */
package app.constants;

import java.io.File;

public class AppConstants {

    /**
     * avatarName and avatarTmpName differ, so a temporary avatar file can sit beside the final one
     * without overwriting it.
     */
    public static final String avatarName = "avatar.jpg";
    /**
     * User-facing Chinese text saying the network request failed because of a service error.
     */
    public static final String networkErrorMessage = "网络请求失败，服务异常";
    public static final String avatarTmpName = "avatar_tmp.jpg";
    /**
     * The product is evaluated in int: 1024 × 1024 × 1024 = 1,073,741,824 (1 GiB if read as
     * bytes). This still fits below the int maximum before it widens to long, but one more factor
     * of 2 in the int product would overflow.
     */
    public static final long maxFileSize = 1024 * 1024 * 1024;

    public static final int thumbWidth = 240;
    public static final int thumbQuality = 10;
    public static final int maxWidth = 360;
    public static final int previewWidth = 50;
    public static final int maxImageWidth = 600;

    public static final int maxConcurrentTasks = 2;
    public static final int retryCount = 2;

    /**
     * A single directory name with no slashes, unlike the StoragePaths entries.
     */
    public static final String picDirName = "pic";


    public static class Codes {
        public static final int codeZero = 0;
        public static final int codeOne = 1;
        public static final int codeTwo = 2;
        public static final int codeThree = 3;
    }

    public static class ViewTypes {
        public static final int typeZero = 0;
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeThreeAlt = 3;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
    }

    /**
     * Chinese labels meaning internal storage, and the album's display name.
     */
    public static class AlbumStorageNames {
        public static final String internalStorageText = "内部存储";
        public static final String albumNameText = "秋云相册";
    }

    public static class SearchHistoryKeys {
        public static final String searchHistory = "searchHistory";
    }

    /**
     * Each path starts and ends with a slash, so prefixing a root that has no trailing slash and
     * then appending a file name needs no extra separator. All of them sit under the same /qy/
     * tree, with temporary and cache data under /qy/tmp/.
     */
    public static class StoragePaths {
        public static final String editPath = "/qy/edit/";
        public static final String downloadPath = "/qy/download/";
        public static final String tmpWallpaperPath = "/qy/tmp/wallpaper/";
        public static final String tmpPicPath = "/qy/tmp/pic/";
        public static final String cacheWallpaperPath = "/qy/tmp/cache/wallpaper/";
        public static final String cachePicPath = "/qy/tmp/cache/pic/";
        public static final String cachePath = "/qy/tmp/cache/";
        public static final String videoThumbPath = "/qy/tmp/video/thumb/";
        public static final String crashLogPath = "/qy/log/crash/";
    }


    /**
     * Each token is wrapped in dots, so a substring search for one only matches where it stands as
     * its own dot-separated segment of a name.
     */
    public static class MediaTypeSuffixes {
        public static final String mpSuffix = ".MP.";
        public static final String panoSuffix = ".PANO.";
        public static final String tsSuffix = ".TS.";
        public static final String nightSuffix = ".NIGHT.";
        public static final String photoSphereSuffix = ".PHOTOSPHERE.";
    }

    /**
     * Package names and activity class names of other apps, kept as plain strings; an activity
     * name only identifies a component together with its package.
     */
    public static class ShareTargets {
        public static final String wechatPackage = "com.tencent.mm";
        /**
         * Both operands are constants, so the concatenation is itself a compile-time constant and
         * follows any change to wechatPackage on recompilation.
         */
        public static final String wechatTimelineActivity = wechatPackage + ".ui.tools.ShareToTimeLineUI";
        public static final String wechatPackageAlt = "com.tencent.mm";
        public static final String wechatImageActivity = wechatPackageAlt + ".ui.tools.ShareImgUI";
        public static final String qqPackage = "com.tencent.mobileqq";
        public static final String qqJumpActivity = qqPackage + ".activity.JumpActivity";
        public static final String timPackage = "com.tencent.tim";
        /**
         * Reuses qqJumpActivity's class name unchanged under a different package.
         */
        public static final String timJumpActivity = qqJumpActivity;
        public static final String qzonePackage = "com.qzone";
        /**
         * This activity name lies outside its package's namespace, as with the Alipay and Toutiao
         * entries below, so it is spelled out in full rather than built from the package constant.
         */
        public static final String qzonePublishVideoActivity = "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity";
        public static final String qzonePackageAlt = "com.qzone";
        public static final String qzonePublishMoodActivity = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
        public static final String weiboPackage = "com.sina.weibo";
        public static final String weiboComposerActivity = weiboPackage + ".composerinde.ComposerDispatchActivity";
        public static final String alipayPackage = "com.eg.android.AlipayGphone";
        public static final String alipayShareActivity = "com.alipay.mobile.quinox.splash.ShareDispenseActivity";
        public static final String toutiaoPackage = "com.ss.android.article.news";
        public static final String toutiaoPublishActivity = "com.ss.android.publish.send.TTSendPostActivity";
    }

    /**
     * String keys for passing extra values; a value is only found when it is read back under
     * exactly the key and the type it was stored with.
     */
    public static class ExtraKeys {
        public static final String isNorraNoCreatorKey = "isNorraNoCreator";
        public static final String applyListKey = "applyList";

        public static final String norraNoIdKey = "norraNoId";

        public static final String isNeedFinishAnimalKey = "isNeedFinishAnimal";
        public static final String phoneNumKey = "phone_num";
        public static final String verCodeKey = "ver_code";

        public static final String sendTimeKey = "sendTime";
        public static final String isSavedKey = "isSaved";

        public static final String intervalMsKey = "intervalMs";

        public static final String editModeKey = "editMode";
        public static final String exitPositionKey = "exitPosition";
        public static final String encodeNameKey = "encodeName";

        public static final String dirPathKey = "dirPath";

        public static final String picDetailPageEnterKey = "picDetailPageEnter";

        public static final String isShowCollectBtnKey = "isShowCollectBtn";
        public static final String isShowAreaBtnKey = "isShowAreaBtn";
        public static final String isEditNoteModeKey = "isEditNoteMode";
        public static final String isNeedShowRadarBtnKey = "isNeedShowRadarBtn";


        public static final String filePathListKey = "file_path_list";
        /**
         * Holds the same string as filePathListKey, so a value stored under either constant is
         * found under the other.
         */
        public static final String filePathListKeyAlt = "file_path_list";

        public static final String isReverseSortModeKey = "isReverseSortMode";
        public static final String dataTimeKey = "dataTime";

        public static final String scanModeKey = "scanMode";
        public static final String isNeedListenContentInsertImgEventKey = "isNeedListenContentInsertImgEvent";


        public static final String urlKey = "url";
        public static final String thumbUrlKey = "thumbUrl";

        public static final String isMomentPublisherKey = "isMomentPublisher";


        public static final String indexKey = "index";

        public static final String gifOperateTypeKey = "gifOperateType";

        public static final String listKey = "list";


        public static final String pathKey = "path";
        public static final String mediaFileTypeKey = "mediaFileType";

        public static final String typeKey = "type";

        public static final String stringListKey = "stringList";

        public static final String isNeedReloadKey = "isNeedReload";


        /**
         * Four keys that carry a rectangle's left, top, width and height as separate values.
         */
        public static final String leftKey = "left";
        public static final String topKey = "top";
        public static final String widthKey = "width";
        public static final String heightKey = "height";

        public static final String nameKey = "name";

        public static final String melveBexNameKey = "melveBexName";
        public static final String nickNameKey = "nickName";
        public static final String pwdKey = "pwd";

        public static final String albumInfoKey = "albumInfo";
        public static final String searchModeKey = "searchMode";

        /**
         * Latitude and longitude travel as two separate entries.
         */
        public static final String latitudeKey = "latitude";
        public static final String longitudeKey = "longitude";


        public static final String melveBexNameListKey = "melveBexNameList";
        public static final String norraNoNameListKey = "norraNoNameList";

        public static final String picKey = "pic";

        public static final String unionIdKey = "unionId";
    }

    public static class ModeFlags {
        public static final int flagOff = 0;
        public static final int flagOn = 1;
    }


    public static class SortModes {
        public static final int sortByName = 0;
        public static final int sortByDate = 1;
        public static final int sortBySize = 2;
    }

    public static class CompressConfig {

        public static final int compressTimeout = 19;
        public static final int compressMinSize = 10;
        public static final int compressQuality = 80;
        public static final int compressSampleRate = 40;
        public static final int compressMaxRetries = 99;
        public static final int compressLevel = 2;
        public static final int compressMode = 4;
        public static final int compressFormat = 4;
        public static final int compressMaxAge = 30;
    }

    /**
     * Chinese setting descriptions: one for showing shared albums on the album page, one for
     * marking backed-up items in the local picture list.
     */
    public static class AlbumMessages {
        public static final String sharedAlbumTip = "秋云页面显示共享相册";
        public static final String backedUpTip = "本地图片列表显示已备份标记";
    }


    /**
     * When used as a FileProvider authority, it must equal the authority declared for that
     * provider in the manifest, or the provider cannot be found.
     */
    public static final String fileProviderAuthority = "com.mx.brivotor.fileProvider";
    /**
     * The parts are joined with File.separator rather than a literal slash, so this value is
     * computed when the class loads and is not inlined as a compile-time constant.
     */
    public static final String micromsgDirPath = "tencent" + File.separator + "MicroMsg";


}

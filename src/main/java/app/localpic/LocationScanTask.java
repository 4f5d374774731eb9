/*
 * Runs in the background: it refreshes the app-wide share app list, deletes saved location records
 * whose files no longer exist, then finds a location for each image and video in both lists. For
 * each item it reuses a saved record by path, or else reads EXIF data for images and metadata for
 * videos. The records are saved through LocationPicService and announced with a
 * LocationFileScanCompletedEvent. Each one is then handed to PicGeoInfoHelper for address parsing,
 * and finished paths are posted in PicGeoInfoParseCompletedEvent batches. The task cancels itself
 * at the end.
 */
package app.localpic;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.LocationFileScanCompletedEvent;
import com.mx.brivotor.events.PicGeoInfoParseCompletedEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.tool.lbs.PicGeoInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import exif.ExifHelper;
import geo.GpsCoordUtils;
import app.media.util.GpsCoordinate;
import app.media.util.ShareAppSorter;
import app.media.util.VideoLocationUtils;
import app.share.AppInfo;
import app.util.MediaFileUtils;
import app.util.MediaUriUtil;
import app.util.ScreenUtils;

/**
 * 在后台扫描图片和视频的位置信息，并通过事件通知扫描和解析结果。
 */
public class LocationScanTask extends AsyncTask<Void, Integer, Void> {

    private Context ctx;

    private List<FileItem> inSystemAlbumPicVideoFileItemList;

    private List<FileItem> outOfSystemAlbumPicVideoFileItemList;

    /**
     * Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
     * change what the background pass iterates; a null list makes addAll throw here.
     */
    public LocationScanTask(Context ctx, List<FileItem> inSystemAlbumPicVideoFileItems,
                            List<FileItem> outOfSystemAlbumPicVideoFileItems) {
        this.ctx = ctx;
        this.inSystemAlbumPicVideoFileItemList = new ArrayList<>();
        this.inSystemAlbumPicVideoFileItemList.addAll(inSystemAlbumPicVideoFileItems);
        this.outOfSystemAlbumPicVideoFileItemList = new ArrayList<>();
        this.outOfSystemAlbumPicVideoFileItemList.addAll(outOfSystemAlbumPicVideoFileItems);
    }

    /**
     * Linear scan that returns the first record whose path equals imagePath exactly, or null for
     * an empty list or an empty path; it is called once per item, so the cost grows with items
     * times records.
     */
    private LocationFilePo findPoByPath(List<LocationFilePo> locationFilePos, String imagePath) {

        if (locationFilePos == null || locationFilePos.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        for (LocationFilePo p : locationFilePos) {
            if (imagePath.equals(p.getPath())) {
                return p;
            }
        }

        return null;
    }

    private boolean containsPath(List<LocationFilePo> poList, String filePath) {

        if (poList == null || poList.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        for (LocationFilePo p : poList) {
            if (filePath.equals(p.getPath())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Video file names are routed to the video reader even when the item arrived here as an image;
     * image names that ExifHelper does not support yield null without reading the file.
     */
    private LocationFilePo buildLocationFromPic(FileItem fileItem) {

        String picFileName = fileItem.getFileName();
        if (MediaFileUtils.isVideoFileByName(picFileName)) {
            return buildLocationFromVideo(fileItem);
        }

        boolean isSupportread = ExifHelper.isSupportExifInterfaceInfoByPicFileName(picFileName);
        if (!isSupportread) {
            return null;
        }

        String picFilePath = fileItem.getPath();

        Uri markedMediaUri = fileItem.getUri();
        if (markedMediaUri == null) {//没有uri时按路径查询
            markedMediaUri = MediaUriUtil.getMediaUri(this.ctx, picFilePath);
        }

        // A null coordinate means no GPS data was read, and no record is built.
        GpsCoordinate gpsCoordinate = ExifHelper.readPicFileLonLatInfo(this.ctx, picFilePath, markedMediaUri);
        if (gpsCoordinate != null) {

            LocationFilePo locationPicFile = new LocationFilePo();
            locationPicFile.setFileName(picFileName);
            locationPicFile.setPath(picFilePath);
            locationPicFile.setLength(fileItem.getLength());
            locationPicFile.setLastModified(fileItem.getLastModified());
            locationPicFile.setDuration(fileItem.getDuration());
            locationPicFile.setMediaType(fileItem.getMediaType());

            if (fileItem.getUri() != null) {
                locationPicFile.setUriStr(fileItem.getUri().toString());
            }
            // Left empty here; the address step in doInBackground treats an empty address as not
            // yet parsed.
            locationPicFile.setAddr(null);

            String longitudeRef = gpsCoordinate.getLongitudeRef();
            String latitudeRef = gpsCoordinate.getLatitudeRef();
            double dLongitude = GpsCoordUtils.convertToDegree(gpsCoordinate.getLongitude());
            double dLatitude = GpsCoordUtils.convertToDegree(gpsCoordinate.getLatitude());

            // The reference letters give the sign: S makes latitude negative and W makes longitude
            // negative, e.g. 33.9 with reference S is stored as -33.9. Any other reference keeps
            // the value positive.
            double lat = dLatitude;
            if (latitudeRef.equals("S")) {
                lat = -lat;
            }

            double lon = dLongitude;
            if (longitudeRef.equals("W")) {
                lon = -lon;
            }
            locationPicFile.setLon(lon);
            locationPicFile.setLat(lat);
            return locationPicFile;
        }
        return null;
    }

    /**
     * VideoLocationUtils returns latitude at index 0 and longitude at index 1, as read below; a
     * null result yields no record.
     */
    private LocationFilePo buildLocationFromVideo(FileItem videoFileItem) {

        String videoFilePath = videoFileItem.getPath();
        double[] latLon = VideoLocationUtils.parseLocationLatLon(this.ctx, videoFilePath);
        if (latLon == null) {
            return null;
        }

        LocationFilePo locationVideoFile = new LocationFilePo();
        locationVideoFile.setFileName(videoFileItem.getFileName());
        locationVideoFile.setPath(videoFileItem.getPath());
        locationVideoFile.setLength(videoFileItem.getLength());
        locationVideoFile.setLastModified(videoFileItem.getLastModified());
        locationVideoFile.setDuration(videoFileItem.getDuration());
        locationVideoFile.setAddr(null);

        locationVideoFile.setMediaType(videoFileItem.getMediaType());
        if (videoFileItem.getUri() != null) {
            locationVideoFile.setUriStr(videoFileItem.getUri().toString());
        }

        double lat = latLon[0];
        double lon = latLon[1];
        locationVideoFile.setLon(lon);
        locationVideoFile.setLat(lat);
        return locationVideoFile;
    }


    @Override
    public Void doInBackground(Void... params) {
        // Refreshed as a side task of this background pass and stored on CustomApp for other code
        // to read.
        List<AppInfo> configuredAppList = ScreenUtils.getShareAppList(this.ctx);
        List<AppInfo> shareAppList = ShareAppSorter.sortShareAppList(configuredAppList);
        CustomApp.getInstance().setAllShareAppList(shareAppList);

        LocationPicService locationPicService = LocationPicService.getInstance(CustomApp.getInstance());
        List<LocationFilePo> locationPicFileList = locationPicService.findAllRec();

        // Records whose file no longer exists are deleted by path, each path once. The in-memory
        // locationPicFileList still holds them, but it is only looked up with paths taken from the
        // current item lists.
        if (locationPicFileList != null && !locationPicFileList.isEmpty()) {
            List<String> delPicPathList = new ArrayList<>();
            for (LocationFilePo locationPicFile : locationPicFileList) {
                String path = locationPicFile.getPath();
                File picFile = new File(path);
                if (!picFile.exists() && !delPicPathList.contains(path)) {
                    delPicPathList.add(path);
                }
            }
            if (!delPicPathList.isEmpty()) {
                locationPicService.deletePicList(delPicPathList);
            }
        }

        List<LocationFilePo> parsePicFileList = new ArrayList<LocationFilePo>();
        if (inSystemAlbumPicVideoFileItemList != null && !inSystemAlbumPicVideoFileItemList.isEmpty()) {
            for (FileItem fileItem : inSystemAlbumPicVideoFileItemList) {
                // A saved record for the same path is reused as is, so its coordinates and address
                // are not read again; media types other than image and video get no record.
                LocationFilePo locationPicFile = findPoByPath(locationPicFileList, fileItem.getPath());//使用缓存中的数据吧
                if (locationPicFile == null) {

                    if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {

                        locationPicFile = buildLocationFromPic(fileItem);
                    } else if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        locationPicFile = buildLocationFromVideo(fileItem);
                    }
                }
                if (locationPicFile != null) {
                    parsePicFileList.add(locationPicFile);
                }
            }
        }

        if (outOfSystemAlbumPicVideoFileItemList != null && !outOfSystemAlbumPicVideoFileItemList.isEmpty()) {
            for (FileItem fileItem : outOfSystemAlbumPicVideoFileItemList) {
                LocationFilePo locationPicFile = findPoByPath(locationPicFileList, fileItem.getPath());//使用缓存中的数据吧
                if (locationPicFile == null) {

                    if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {

                        locationPicFile = buildLocationFromPic(fileItem);
                    } else if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        locationPicFile = buildLocationFromVideo(fileItem);
                    }
                }
                if (locationPicFile != null) {
                    parsePicFileList.add(locationPicFile);
                }

            }
        }


        // Every record found, reused or new, is passed to addPicList, and the completion event
        // carries that same list before address parsing starts.
        locationPicService.addPicList(parsePicFileList);
        LocationFileScanCompletedEvent scanCompletedEvent = new LocationFileScanCompletedEvent(parsePicFileList);
        EventBus.getDefault().post(scanCompletedEvent);


        // For address parsing, a path whose saved record already has an address counts as done
        // without calling PicGeoInfoHelper. Otherwise it counts only when parsePic reports
        // success, so paths that fail to parse are never posted.
        if (!parsePicFileList.isEmpty()) {

            List<String> doneParsePathList = new ArrayList<String>();
            for (LocationFilePo locationPic : parsePicFileList) {

                LocationFilePo existLocationPic = findPoByPath(locationPicFileList, locationPic.getPath());
                if (existLocationPic != null && !TextUtils.isEmpty(existLocationPic.getAddr())) {
                    doneParsePathList.add(locationPic.getPath());
                } else {

                    boolean parsePicSucc = PicGeoInfoHelper.getInstance(this.ctx).parsePic(locationPic.getPath());
                    if (parsePicSucc) {
                        doneParsePathList.add(locationPic.getPath());
                    }
                }

                // Done paths are posted in batches of 100, each full batch as a copy, because the
                // list is cleared right after; for 250 done paths, the events carry 100, 100 and
                // 50 paths.
                if (doneParsePathList.size() >= 100) {
                    PicGeoInfoParseCompletedEvent event = new PicGeoInfoParseCompletedEvent(new ArrayList<String>(doneParsePathList));
                    EventBus.getDefault().post(event);
                    doneParsePathList.clear();
                }
            }

            // The last partial batch is posted with the list itself, since the list is not used
            // again.
            if (!doneParsePathList.isEmpty()) {
                PicGeoInfoParseCompletedEvent event = new PicGeoInfoParseCompletedEvent(doneParsePathList);
                EventBus.getDefault().post(event);
            }
        }

        // Marks the task cancelled after all work is done, so AsyncTask calls onCancelled instead
        // of onPostExecute.
        this.cancel(true);
        return null;
    }

    /**
     * doInBackground never publishes progress, so this only passes through to the base method.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}

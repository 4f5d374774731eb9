/*
 * Queues local picture and video files and uploads them one at a time as signed multipart POSTs
 * through a shared OkHttp client, reporting progress and results to one UploadStatusListener.
 * addUploadTask appends a waiting task and, when nothing is in flight, calls
 * uploadNextPendingTask, which takes the first waiting task, builds headers and form fields from
 * EXIF or video metadata, and hands off to postUploadRequest. Progress and network callbacks post
 * messages to UploadHandler, which records the final status, notifies the listener, clears
 * isUploading and starts the next waiting task. The task list, current task and busy flag live on
 * the singleton, and addUploadTask calls the listener directly, so setUploadStatusListener has to
 * be called first.
 */
package app.upload;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.net.bean.resp.UploadPicResp;
import com.mx.brivotor.net.http.okhttp.RateLimitingRequestBody;
import com.mx.brivotor.net.upload.UploadTaskBean;

import account.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.ApiUrls;

import app.localalbum.ImageSize;
import app.media.util.BitmapUtils;
import app.media.util.VideoThumbCreator;
import app.util.MediaUriUtil;
import app.util.MediaFileUtils;
import app.util.JsonUtils;

import exif.ExifHelper;
import exif.PicExifInfo;

import app.util.Md5Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import geo.GpsCoordUtils;

/**
 * 上传状态: 1 上传成功, 2 上传中, 3 等待上传, 4 上传失败
 */
public class FileUploader {
    /**上传限流*/
    private static final int UPLOAD_LIMIT_RATE =16777216;

    /**
     * Single shared uploader; getInstance and setUploadStatusListener both act on this object, so
     * queue state survives across callers.
     */
    private static FileUploader instance=new FileUploader();
    /**
     * Context used for media URIs, EXIF reading, video metadata and the location lookup; replaced
     * on every getInstance call.
     */
    private Context ctx;
    private OkHttpClient okHttpClient;

    /**
     * Every task ever added, in insertion order, with its status (1 done, 2 uploading, 3 waiting,
     * 4 failed); finished tasks stay until removed or cleared.
     */
    private List<UploadTaskBean> uploadTasks=new ArrayList<UploadTaskBean>();
    /**
     * Task whose request is in flight; the handler reads it when a progress or result message
     * arrives, so it must stay set until that message is handled.
     */
    private UploadTaskBean uploadingTask=null;
    /**
     * Set just before a request is built and cleared by the handler on success or failure;
     * addUploadTask only starts a task while it is false.
     */
    private boolean isUploading=false;//是否上一个文件还没有上传完毕,确保不会同时上传两个及以上的文件

    private FileUploader(){
    }

    /**
     * Holds what the success message carries from the OkHttp thread to the handler: the sampled
     * colour string and pixel size computed before upload plus the server's encodeName.
     */
    public class UploadResult{
        private String hexSampling;
        private String encodeName;
        private int width;
        private int height;

        public UploadResult(String hexSampling, String encodeName, int width, int height) {
            this.hexSampling = hexSampling;
            this.encodeName = encodeName;
            this.width = width;
            this.height = height;
        }

        public String getEncodeName() {
            return encodeName;
        }

        public int getHeight() {
            return height;
        }

        public String getHexSampling() {
            return hexSampling;
        }

        public int getWidth() {
            return width;
        }

        public void setEncodeName(String encodeName) {
            this.encodeName = encodeName;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHexSampling(String hexSampling) {
            this.hexSampling = hexSampling;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


    /**
     * Receives messages posted from the OkHttp callback and progress threads; the no-argument
     * Handler constructor binds it to the looper of the thread that creates the singleton, so
     * status changes and listener calls happen there.
     */
    public class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG_WHAT_UPLOADING){
                // Progress messages carry the percent boxed as an Integer in obj, computed in
                // postUploadRequest.
                int percent= (int) msg.obj;
                onFileUploadStatusListener.onUploadStatusUploading(uploadingTask,percent);
            }else if(msg.what==MSG_WHAT_UPLOAD_SUC){
                UploadResult result= (UploadResult) msg.obj;
                String hexSampling=result.getHexSampling();
                String encodeName=result.getEncodeName();
                int width=result.getWidth();
                int height=result.getHeight();
                // The status is written into the task list before the listener runs, so a listener
                // reading getUploadTasks already sees the task as succeeded.
                setUploadStatusByPath(uploadingTask.getFilePath(),1);//上传成功
                onFileUploadStatusListener.onUploadStatusSuc(uploadingTask,hexSampling,encodeName,width,height);

                // Clearing the flag before pulling the next task matters: uploadNextPendingTask
                // sets it to true again only if it actually starts another upload.
                isUploading=false;
                uploadNextPendingTask();//继续上传下一个等待中的任务
            }else if(msg.what==MSG_WHAT_UPLOAD_FAIL){
                // Failures from the network, a non-200 response, a bad retCode or an unsupported
                // file type all arrive here and are marked 4 the same way.
                setUploadStatusByPath(uploadingTask.getFilePath(),4);//上传失败
                onFileUploadStatusListener.onUploadStatusFail(uploadingTask);
                isUploading=false;
                uploadNextPendingTask();//继续上传下一个等待中的任务
            }else if(msg.what==MSG_WHAT_ALL_FILE_UPLOAD_COMPLETED){
                onFileUploadStatusListener.onAllFileUploadStatusCompleted();
            }
        }
    }

    /**
     * Sets the status on every task whose path matches; an empty or null path changes nothing.
     */
    private void setUploadStatusByPath(String path,int status){
        if(TextUtils.isEmpty(path)){
            return;
        }
        for(UploadTaskBean task:uploadTasks){
            if(path.equals(task.getFilePath())){
                task.setUploadStatus(status);
            }
        }
    }

    /**
     * Message codes used to tell the four handler message kinds apart in handleMessage.
     */
    private final int MSG_WHAT_UPLOADING=10001;//上传中
    private final int MSG_WHAT_UPLOAD_SUC=10002;//上传成功
    private final int MSG_WHAT_UPLOAD_FAIL=10003;//上传失败
    private final int MSG_WHAT_ALL_FILE_UPLOAD_COMPLETED=10004;//全部文件上传完毕
    private UploadHandler customHandler=new UploadHandler();
    private UploadStatusListener onFileUploadStatusListener;

    /**
     * Each call replaces the stored context. The client (15 s connect, 30 s read) is built on the
     * first call and reused, so requests and cancelAllUploadTask share it.
     */
    public static FileUploader getInstance(Context _ctx){
        instance.ctx=_ctx;
        if(instance.okHttpClient==null){
            instance.okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间s
                    .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                    .build();
        }
        return instance;
    }

    /**
     * Drops all tasks and the busy flag; uploadingTask keeps its last value.
     */
    private void clearTasks(){
        uploadTasks.clear();
        isUploading=false;
    }

    /**
     * Returns the index of the first task with this path, skipping tasks whose path is null, or -1
     * when none matches.
     */
    private int indexOfTask(String filePath){
        for(int i=0;i<uploadTasks.size();i++){
            UploadTaskBean item=uploadTasks.get(i);
            String _filePath=item.getFilePath();
            if(_filePath!=null&&_filePath.equals(filePath)){
                return i;
            }
        }
        return -1;
    }

    /**
     * A null or empty path is reported as absent; otherwise any task with an equal path counts,
     * which is how addUploadTask rejects duplicates.
     */
    private boolean containsTask(String filePath){
        if(filePath==null){
            return false;
        }
        if(filePath.length()==0){
            return false;
        }
        for(UploadTaskBean task:uploadTasks){
            if(filePath.equals(task.getFilePath())){
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the first waiting task and returns true once a request has been started or a failure
     * message queued; returns false when the list is empty or no task is waiting.
     */
    private boolean uploadNextPendingTask(){
        if(uploadTasks==null){
            return  false;
        }
        if(uploadTasks.isEmpty()){
            return false;
        }
        // Reset so that the null check below can tell whether any waiting task was found.
        uploadingTask=null;
        for(int i=0;i<uploadTasks.size();i++){
            UploadTaskBean task=uploadTasks.get(i);
            // The scan picks the earliest added waiting task, so uploads run in the order they
            // were queued.
            if(task.getUploadStatus()==3){//队列中等待下一个上传任务
                uploadingTask=task;
                task.setUploadStatus(2);
                break;
            }
        }
        // No task has status 3, so the queue has drained; the listener hears about it here
        // directly rather than through the handler.
        if(uploadingTask==null){
            //所有待上传的文件已经上传完毕
            if(onFileUploadStatusListener!=null){
                onFileUploadStatusListener.onAllFileUploadStatusCompleted();
            }
            return false;
        }
        // The waiting list is gathered after the chosen task was moved to 2, so it excludes the
        // file about to upload.
        if(onFileUploadStatusListener!=null){
            //通知监听者哪些文件正在等待排队上传
            List<UploadTaskBean> waitingTasks=new ArrayList<UploadTaskBean>();
            for(int i=0;i<uploadTasks.size();i++){
                UploadTaskBean task=uploadTasks.get(i);
                if(task.getUploadStatus()==3){//队列中等待上传
                    waitingTasks.add(task);
                }
            }
            onFileUploadStatusListener.onUploadStatusWaiting(waitingTasks);
        }

        //设定状态为上传中
        uploadingTask.setUploadStatus(2);

        //判断要上传的文件是否存在
        String path=uploadingTask.getFilePath();
        final File file=new File(path);
        // A missing file is marked failed and reported to the listener, then the next waiting task
        // is tried, before isUploading is set and without any handler message.
        if(!file.exists()){
            uploadingTask.setUploadStatus(4);//上传失败
            if(onFileUploadStatusListener!=null){
                onFileUploadStatusListener.onUploadStatusFail(uploadingTask);
            }
            // Recursing moves on to the next waiting task; each call turns one task from 3 to 4,
            // so the depth is bounded by the number of waiting tasks.
            return uploadNextPendingTask();
        }

        //开始等待上传的新文件
        isUploading=true;
        // Marks every task sharing this path as uploading, matching what setUploadStatusByPath
        // does on completion.
        updateTaskStatus(path,2);//设定状态为上传中
        if(onFileUploadStatusListener!=null){
            onFileUploadStatusListener.onUploadStatusUploading(uploadingTask,0);//开始上传
        }

        //构建表单数据
        Map<String,String> headerParamsMap=new HashMap<String,String>();
        // The signature is the MD5 of package name, package MD5 and the current millisecond
        // timestamp concatenated in that order, sent alongside those three values as headers.
        String pkgName=CustomApp.getInstance().getPkgName();
        String pkgMd5=CustomApp.getInstance().getPkgMd5();
        String timeStamp=System.currentTimeMillis()+"";
        String sign= Md5Utils.getMD5(pkgName+pkgMd5+timeStamp);
        headerParamsMap.put("pkgName",pkgName);
        headerParamsMap.put("pkgMd5",pkgMd5);
        headerParamsMap.put("timeStamp",timeStamp);
        headerParamsMap.put("sign",sign);
        headerParamsMap.put("userAgent","Android");
        // The user id is turned into a string by concatenation so it fits the String-valued header
        // map.
        headerParamsMap.put("userId",UserSession.getInstance().pickUserId()+"");
        headerParamsMap.put("token",UserSession.getInstance().pickAccessToken());

        // The same builder collects metadata fields here and receives the file parts last in
        // postUploadRequest, so it must not be built before then.
        final MultipartBody.Builder multipartBodyBuilder =new MultipartBody.Builder().setType(MultipartBody.FORM);


        // Names are joined with a semicolon after each one, for example ["a","b"] becomes "a;b;";
        // a null or empty list sends no field.
        String melveBexList="";
        List<String> melveBexNames=uploadingTask.getMelveBexNameList();
        if(!(melveBexNames==null||melveBexNames.isEmpty())){
            for(String name:melveBexNames){
                melveBexList=melveBexList+name+";";
            }
        }
        if(!TextUtils.isEmpty(melveBexList)){
            multipartBodyBuilder.addFormDataPart("melveBexList",melveBexList);
        }

        if(MediaFileUtils.isPicFile(path)){//图片文件

            // The sampled string is sent as a field and also kept for the UploadResult passed to
            // the listener on success.
            final String hexSampling=BitmapUtils.getPixelRgbHexSampling(path);
            if(!TextUtils.isEmpty(hexSampling)){
                multipartBodyBuilder.addFormDataPart("hexSampling",hexSampling);
            }

            Uri uri= MediaUriUtil.getMediaUri(ctx,path);
            PicExifInfo info= ExifHelper.readPicExif(ctx,path,uri);

            // -1 marks that no EXIF date was found, so lastModified falls back to the file's own
            // timestamp below.
            long lastModifyFromExifTime=-1;
            int width=0;
            int height=0;
            if(info!=null){

                String tagDateTime=info.getTAG_DATETIME();
                if(!TextUtils.isEmpty(tagDateTime)){
                    lastModifyFromExifTime=ExifHelper.formatTAG_DATETIME(tagDateTime);
                    multipartBodyBuilder.addFormDataPart("DateTime",tagDateTime);
                }

                String tagEXPOSURE_TIME=info.getTAG_EXPOSURE_TIME();
                if(!TextUtils.isEmpty(tagEXPOSURE_TIME)){
                    multipartBodyBuilder.addFormDataPart("ExposureTime",tagEXPOSURE_TIME);
                }

                String tagFLASH=info.getTAG_FLASH();
                if(!TextUtils.isEmpty(tagFLASH)){
                    multipartBodyBuilder.addFormDataPart("Flash",tagFLASH);
                }

                String tagFOCAL_LENGTH=info.getTAG_FOCAL_LENGTH();
                if(!TextUtils.isEmpty(tagFOCAL_LENGTH)){
                    multipartBodyBuilder.addFormDataPart("FocalLength",tagFOCAL_LENGTH);
                }

                String tagIMAGE_LENGTH=info.getTAG_IMAGE_LENGTH();
                if(!TextUtils.isEmpty(tagIMAGE_LENGTH)){
                    multipartBodyBuilder.addFormDataPart("ImageLength",tagIMAGE_LENGTH);
                    try{
                        // A tag that does not parse as an integer leaves height at 0, though the
                        // raw tag text is still sent.
                        height=Integer.parseInt(tagIMAGE_LENGTH);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                String tagIMAGE_WIDTH=info.getTAG_IMAGE_WIDTH();
                if(!TextUtils.isEmpty(tagIMAGE_WIDTH)){
                    multipartBodyBuilder.addFormDataPart("ImageWidth",tagIMAGE_WIDTH);
                    try{
                        width=Integer.parseInt(tagIMAGE_WIDTH);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // If either dimension tag is missing, both sizes are taken from the decoded image
                // instead and sent as fields.
                if(TextUtils.isEmpty(tagIMAGE_LENGTH)||TextUtils.isEmpty(tagIMAGE_WIDTH)){
                    ImageSize imageSize= BitmapUtils.getImgHeightWidth(path);
                    if(imageSize!=null){
                        height=imageSize.getHeight();
                        width=imageSize.getWidth();
                        multipartBodyBuilder.addFormDataPart("ImageLength",height+"");
                        multipartBodyBuilder.addFormDataPart("ImageWidth",width+"");
                    }
                }

                String tagMAKE=info.getTAG_MAKE();
                if(!TextUtils.isEmpty(tagMAKE)){
                    multipartBodyBuilder.addFormDataPart("Make",tagMAKE);
                }

                String tagModel=info.getTAG_MODEL();
                if(!TextUtils.isEmpty(tagModel)){
                    multipartBodyBuilder.addFormDataPart("Model",tagModel);
                }

                String tagFNumber=info.getTAG_F_NUMBER();
                if(!TextUtils.isEmpty(tagFNumber)){
                    multipartBodyBuilder.addFormDataPart("FNumber",tagFNumber);
                }

                String tagISO_SPEED_RATINGS=info.getTAG_ISO_SPEED_RATINGS();
                if(!TextUtils.isEmpty(tagISO_SPEED_RATINGS)){
                    multipartBodyBuilder.addFormDataPart("ISOSpeedRatings",tagISO_SPEED_RATINGS);
                }

                String tagOrientation=info.getTAG_ORIENTATION();
                if(!TextUtils.isEmpty(tagOrientation)){
                    multipartBodyBuilder.addFormDataPart("Orientation",tagOrientation);
                }

                String tagWhiteBalance=info.getTAG_WHITE_BALANCE();
                if(!TextUtils.isEmpty(tagWhiteBalance)){
                    multipartBodyBuilder.addFormDataPart("WhiteBalance",tagWhiteBalance);
                }

                String GPSAltitude=info.getTAG_GPS_ALTITUDE();
                String GPSAltitudeRef=info.getTAG_GPS_ALTITUDE_REF();
                String GPSLatitude=info.getTAG_GPS_LATITUDE();
                String GPSLatitudeRef=info.getTAG_GPS_LATITUDE_REF();
                String GPSLongitude=info.getTAG_GPS_LONGITUDE();
                String GPSLongitudeRef=info.getTAG_GPS_LONGITUDE_REF();
                // Location is only sent when all six GPS tags are present; with any one missing,
                // no altitude, lat, lon or GPS time fields are added.
                if(!TextUtils.isEmpty(GPSAltitudeRef)&&
                        !TextUtils.isEmpty(GPSAltitude)&&
                        !TextUtils.isEmpty(GPSLatitude)&&
                        !TextUtils.isEmpty(GPSLatitudeRef)&&
                        !TextUtils.isEmpty(GPSLongitude)&&
                        !TextUtils.isEmpty(GPSLongitudeRef)){
                    //经纬度原生坐标转换
                    multipartBodyBuilder.addFormDataPart("GPSAltitudeRef",GPSAltitudeRef);
                    multipartBodyBuilder.addFormDataPart("GPSAltitude",GPSAltitude);

                    double positionLa= GpsCoordUtils.convertToDegree(GPSLatitude);
                    double positionLon=GpsCoordUtils.convertToDegree(GPSLongitude);
                    // A southern or western reference, in either case, negates the converted
                    // value; for example 30.5 with ref "S" is sent as -30.5.
                    if(GPSLatitudeRef.equals("S")||GPSLatitudeRef.equals("s")){
                        positionLa=0-positionLa;
                    }
                    if(GPSLongitudeRef.equals("W")||GPSLongitudeRef.equals("w")){
                        positionLon=0-positionLon;
                    }
                    multipartBodyBuilder.addFormDataPart("lat",""+positionLa);
                    multipartBodyBuilder.addFormDataPart("lon",""+positionLon);

                    // The GPS time and date stamps are only sent inside this block, so they
                    // require a complete position.
                    String GPSTimeStamp=info.getTAG_GPS_TIMESTAMP();
                    if(!TextUtils.isEmpty(GPSTimeStamp)){
                        multipartBodyBuilder.addFormDataPart("GPSTimeStamp",GPSTimeStamp);
                    }

                    String GPSDateStamp=info.getTAG_GPS_DATESTAMP();
                    if(!TextUtils.isEmpty(GPSDateStamp)){
                        multipartBodyBuilder.addFormDataPart("GPSDateStamp",GPSDateStamp);
                    }
                }

                // The stored address for this path comes from the local location database and is
                // sent whenever present, independent of GPS tags.
                LocationPicService locationPicService=LocationPicService.getInstance(ctx);
                LocationFilePo locationFilePo=locationPicService.findPic(path);
                if(locationFilePo!=null){
                    String addr=locationFilePo.getAddr();
                    if(!TextUtils.isEmpty(addr)){
                        multipartBodyBuilder.addFormDataPart("addr",addr);
                    }
                }

            }else{//无EXIF信息,获取图片分解
                // Without EXIF only the decoded pixel size is sent; if decoding also fails, width
                // and height stay 0.
                ImageSize imageSize=BitmapUtils.getImgHeightWidth(path);
                if(imageSize!=null){
                    height=imageSize.getHeight();
                    width=imageSize.getWidth();
                    multipartBodyBuilder.addFormDataPart("ImageLength",height+"");
                    multipartBodyBuilder.addFormDataPart("ImageWidth",width+"");
                }
            }

            // The EXIF date converted by formatTAG_DATETIME is preferred; otherwise the file's
            // modification time in milliseconds is used.
            multipartBodyBuilder.addFormDataPart("lastModified",lastModifyFromExifTime!=-1?(lastModifyFromExifTime+""):(file.lastModified()+""));
            // Pictures are posted straight away on the current thread's call; videos instead wait
            // for the thumbnail callback below.
            postUploadRequest(file,null,multipartBodyBuilder,headerParamsMap,hexSampling,width,height);
        }else if(MediaFileUtils.isVideoFile(path)){//视频文件
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Metadata is read through the media URI for the path rather than the raw file.
            mediaMetadataRetriever.setDataSource(ctx,MediaUriUtil.getMediaUri(ctx,path));
            //视频时长
            String duration=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if(!TextUtils.isEmpty(duration)){
                multipartBodyBuilder.addFormDataPart("duration",duration);
            }

            //经纬度坐标
            String GPSVideoLocation=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            try{
                // The retriever is released once both values have been read; a failure while
                // releasing is only logged.
                mediaMetadataRetriever.release();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(GPSVideoLocation)){
                // Slashes are removed and the string is split at the last sign character after
                // position 0; for example "+37.5090-122.2706/" becomes "+37.5090" and "-122.2706".
                GPSVideoLocation= GPSVideoLocation.trim();
                GPSVideoLocation=GPSVideoLocation.replaceAll("/","");
                char [] cors=GPSVideoLocation.toCharArray();
                String positionLa=null;
                String positionLon=null;
                for(int i=0;i<cors.length;i++){
                    char itemCor=cors[i];
                    if(itemCor=='+'||itemCor=='-'){
                        if(i>0){
                            positionLa=GPSVideoLocation.substring(0,i);
                            positionLon=GPSVideoLocation.substring(i,cors.length);
                        }
                    }
                }
                // Both halves must parse as doubles; if either fails, the exception skips the
                // address and the lat and lon fields alike.
                if(!TextUtils.isEmpty(positionLa)&&!TextUtils.isEmpty(positionLon)){
                    try{
                        double _positionLa=Double.parseDouble(positionLa);
                        double _positionLon=Double.parseDouble(positionLon);

                        //地址文本
                        LocationPicService locationPicService=LocationPicService.getInstance(ctx);
                        LocationFilePo locationFilePo=locationPicService.findPic(path);
                        if(locationFilePo!=null){
                            String addr=locationFilePo.getAddr();
                            if(!TextUtils.isEmpty(addr)){
                                multipartBodyBuilder.addFormDataPart("addr",addr);
                            }
                        }

                        multipartBodyBuilder.addFormDataPart("lat",""+_positionLa);
                        multipartBodyBuilder.addFormDataPart("lon",""+_positionLon);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Videos always report the file's modification time, since no EXIF date is read for
            // them.
            multipartBodyBuilder.addFormDataPart("lastModified",file.lastModified()+"");

            //生成压缩后的缩略图
            VideoThumbCreator videoThumbCreator=new VideoThumbCreator(new VideoThumbCreator.CreateThumbListener() {
                @Override
                public void onCreateThumbFail() {
                    postUploadRequest(file,null,multipartBodyBuilder,headerParamsMap,null,0,0);
                }

                @Override
                public void onCreateThumbSuc(File thumbFile) {
                    postUploadRequest(file,thumbFile,multipartBodyBuilder,headerParamsMap,null,0,0);
                }
            });
            videoThumbCreator.compressThumb(path);
        }else{//文件格式不支持
            // Unsupported types fail through the handler, so the status change and the start of
            // the next task happen asynchronously with isUploading already true.
            Message msg=customHandler.obtainMessage();
            msg.what=MSG_WHAT_UPLOAD_FAIL;//上传失败
            customHandler.sendMessage(msg);
        }

        return true;
    }

    /**
     * Same per-path status update as setUploadStatusByPath, but returns false for a null or empty
     * path and true otherwise.
     */
    private boolean updateTaskStatus(String filePath,int uploadStatus){
        if(filePath==null){
            return false;
        }
        if(filePath.length()==0){
            return false;
        }

        for(UploadTaskBean task:uploadTasks){
            if(task.getFilePath().equals(filePath)){
                task.setUploadStatus(uploadStatus);
            }
        }
        return true;
    }

    /**
     * Adds the rate-limited file parts, copies every map entry into a request header, and enqueues
     * the POST; the final outcome always reaches the handler as a success or failure message.
     */
    private void postUploadRequest(final File file, final File thumbFile , MultipartBody.Builder multipartBodyBuilder, Map<String,String> headerParamsMap, final String hexSampling, final int width, final int height){
        RequestBody fileBody=RateLimitingRequestBody.createRequestBody(MediaType.parse("multipart/form-data"),file,UPLOAD_LIMIT_RATE,new RateLimitingRequestBody.UploadProgressListener(){
            @Override
            public void onUpload(long totalSize, long length, long kbps) {
                // Percent is truncated from the byte ratio; for example 1536 of 4096 bytes gives
                // 37.5, sent as 37.
                int percent=(int)(((double)length/(double)totalSize)*100);

                //设定状态为上传中
                uploadingTask.setUploadStatus(2);

                //上传中
                if(onFileUploadStatusListener!=null){
                    Message msg=customHandler.obtainMessage();
                    msg.what=MSG_WHAT_UPLOADING;
                    msg.obj=percent;
                    customHandler.sendMessage(msg);
                }
            }
        });
        // The main file part goes in after all metadata fields, under the field name file.
        multipartBodyBuilder.addFormDataPart("file",file.getName(),fileBody);
        if(thumbFile!=null){
            // The thumbnail gets an empty progress listener, so reported percent tracks the main
            // file only.
            RequestBody thumbFileBody=RateLimitingRequestBody.createRequestBody(MediaType.parse("multipart/form-data"),thumbFile,UPLOAD_LIMIT_RATE,new RateLimitingRequestBody.UploadProgressListener(){
                @Override
                public void onUpload(long totalSize, long length, long kbps) {
                }
            });
            multipartBodyBuilder.addFormDataPart("thumbFile",thumbFile.getName(),thumbFileBody);
        }
        Request.Builder requestBuilder= new Request.Builder();
        if(headerParamsMap!=null&&!headerParamsMap.isEmpty()){
            for(Map.Entry<String,String> item:headerParamsMap.entrySet()){
                requestBuilder.addHeader(item.getKey(),item.getValue());
            }
        }
        // Every upload goes to the same endpoint returned by ApiUrls.uploadPic.
        Request request =requestBuilder.url(ApiUrls.uploadPic())
                .post(multipartBodyBuilder.build())
                .build();

        // enqueue runs the call on an OkHttp worker thread; both callbacks only post messages,
        // leaving status changes to the handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=customHandler.obtainMessage();
                msg.what=MSG_WHAT_UPLOAD_FAIL;//上传失败
                customHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read before the status check, so it is consumed on every response.
                String resultJson=response.body().string();
                // Success needs HTTP 200 and a parsed response whose retCode is 0; anything else,
                // including a body that fails to parse, is a failure.
                if(response.isSuccessful()&&response.code()==200){

                    UploadPicResp uploadPicResp=null;
                    try{
                        uploadPicResp= (UploadPicResp) JsonUtils.fromToJson(resultJson,UploadPicResp.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Message msg=customHandler.obtainMessage();
                    if(uploadPicResp!=null&&uploadPicResp.getRetCode()!=null&&uploadPicResp.getRetCode().intValue()==0){

                        UploadResult result=new UploadResult(hexSampling,uploadPicResp.getEncodeName(),width,height);
                        msg.obj=result;
                        // The generated thumbnail is deleted only after a successful upload; on
                        // failure it is left on disk.
                        if(thumbFile!=null&&thumbFile.exists()){
                            thumbFile.delete();
                        }

                        //云图片计数
                        CustomApp.getInstance().setCloudPicFilesLen(uploadPicResp.getPicFilesLen());

                        msg.what=MSG_WHAT_UPLOAD_SUC;//上传成功
                    }else{
                        msg.what=MSG_WHAT_UPLOAD_FAIL;//上传失败
                    }
                    customHandler.sendMessage(msg);
                }else{
                    Message msg=customHandler.obtainMessage();
                    msg.what=MSG_WHAT_UPLOAD_FAIL;//上传失败
                    customHandler.sendMessage(msg);
                }
            }
        });
    }

    /**将文件添加到上传队列上传任务，即会立即上传，并回调回去
     * @param file
     * @return boolean
     */
    public boolean addUploadTask(File file, List<String> melveBexNameList){
        // Tasks are keyed by absolute path; a path already in the list, whatever its status, is
        // rejected with false.
        String path=file.getAbsolutePath();
        if(containsTask(path)){
            return false;
        }
        UploadTaskBean task=new UploadTaskBean();
        task.setUploadStatus(3);//等待上传
        task.setFileName(file.getName());
        task.setFilePath(path);
        task.setMelveBexNameList(melveBexNameList);
        uploadTasks.add(task);

        //通知监听者哪些文件正在等待排队上传
        List<UploadTaskBean> waitingTasks=new ArrayList<UploadTaskBean>();
        for(int i=0;i<uploadTasks.size();i++){
            UploadTaskBean item=uploadTasks.get(i);
            if(item.getUploadStatus()==3){//队列中等待上传
                waitingTasks.add(item);
            }
        }
        // The listener receives the full waiting list, including the new task, before any upload
        // starts.
        onFileUploadStatusListener.onUploadStatusWaiting(waitingTasks);

        // While another file is in flight the new task just waits; the handler will pick it up
        // once the current one finishes.
        if(!isUploading){
            uploadNextPendingTask();
        }
        return true;
    }

    /**接触队列中的所有文件，若有被监听的文件，也移除监听队列
     */
    public void cancelAllUploadTask(){
        // Cancelling makes OkHttp report onFailure, so a failure message for the current task can
        // still reach the handler after the list is cleared; with the list empty,
        // uploadNextPendingTask then starts nothing.
        if(okHttpClient!=null){
            for (Call call : okHttpClient.dispatcher().queuedCalls()){
                call.cancel();
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()){
                call.cancel();
            }
            isUploading=false;
        }
        clearTasks();
    }

    /**获取所有上传失败的任务
     * @return 上传失败的任务列表
     */
    public List<UploadTaskBean> getUploadFailTasks(){
        // Returns a new list holding only tasks with status 4; the tasks themselves are the queued
        // objects.
        if(uploadTasks==null){
            return null;
        }
        List<UploadTaskBean> uploadFailTask=new ArrayList<UploadTaskBean>();
        for(UploadTaskBean task:uploadTasks){
            if(task.getUploadStatus()==4){//上传失败
                uploadFailTask.add(task);
            }
        }
        return uploadFailTask;
    }

    /**
     * Returns the live task list itself, so changes made by the caller affect the queue.
     */
    public List<UploadTaskBean> getUploadTasks(){
        return uploadTasks;
    }


    /**移除指定文件路径的上在监听
     * @param path 文件路径
     */
    public boolean removeUploadTask(String path){
        // Always returns true; only the first task with this path is removed, and removing the
        // uploading task does not cancel its request.
        if(path==null){
            return true;
        }
        if(uploadTasks==null){
            return true;
        }
        if(uploadTasks.isEmpty()){
            return true;
        }
        int index=indexOfTask(path);
        if(index>=0){
            uploadTasks.remove(index);
        }
        return true;
    }

    /**
     * Writes to the singleton's field, so the listener is shared by every caller of getInstance.
     */
    public void setUploadStatusListener(UploadStatusListener onFileUploadStatusListener){
        instance.onFileUploadStatusListener=onFileUploadStatusListener;
    }

}

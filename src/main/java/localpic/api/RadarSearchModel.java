/*
 * Decides whether any stored located picture lies near the given coordinates and reports the
 * answer through RadarSearchCallback. It first looks up a 16-bit MD5 of the path in the in-memory
 * result list of CustomApp, then falls back to scanning every LocationPicService record against
 * the radius from CacheInfoTool. A hit found at a positive distance is added to that memory list,
 * so later calls for the same path end at the first step.
 */
package localpic.api;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;

import java.util.List;

import app.localalbum.PicCacheInfo;
import app.media.util.FileListUtil;
import app.util.Md5Utils;
import geo3.DistanceCalculator;

public class RadarSearchModel implements RadarSearchApi {

    public interface  RadarSearchCallback {

        public void onRadarSearchCompleted(boolean isExistNearbyPics);
    }

    private RadarSearchCallback modelCallback;

    public RadarSearchModel(RadarSearchCallback modelCallback){
        this.modelCallback = modelCallback;
    }

    @Override
    public void radarSearchLocalPicList(String picFilePath, double dblLon, double dblLat) {
        // 先从内存中查询
        List<PicCacheInfo> cacheList = CustomApp.getInstance().getRadarSearchResultItemList();
        if(cacheList!=null && !cacheList.isEmpty()){
            // A found key returns its cached flag as is and skips the database.
            int index = FileListUtil.findItemIndex(cacheList, Md5Utils.getMD5By16Bit(picFilePath));
            if(index>=0){
                PicCacheInfo cacheItem = cacheList.get(index);
                // 直接返回内存中的结果
                modelCallback.onRadarSearchCompleted(cacheItem.isExistNearbyPics());
                return;
            }
        }

        // 从数据库中查询
        List<LocationFilePo> dbLocationFilePoList = LocationPicService
                .getInstance(CustomApp.getInstance()).findAllRec();
        if(null==dbLocationFilePoList||dbLocationFilePoList.isEmpty()){
            modelCallback.onRadarSearchCompleted(false);
        }else{
            // 雷达搜索半径
            int radius = CacheInfoTool.pickRadarSearchRadius();
            try{
                for(LocationFilePo item:dbLocationFilePoList){
                    // Longitude comes before latitude in both coordinate pairs.
                    double distance = DistanceCalculator.calculateDistance(dblLon,
                            dblLat, item.getLon(), item.getLat());
                    // Zero distance with the same path is the picture itself and is skipped;
                    // another file at the identical spot answers true at once but is not cached.
                    if (distance == 0) {// 有可能还是本身
                        if (item.getPath().equals(picFilePath))// 还自己
                            continue;
                        else{
                            modelCallback.onRadarSearchCompleted(true);
                            return;
                        }
                    } else if ((distance > 0) && (distance <= radius)) {
                        // 将本次雷达搜索结果记入内存
                        PicCacheInfo radarResultCacheInfo = new PicCacheInfo(Md5Utils.getMD5By16Bit(picFilePath), true);
                        CustomApp.getInstance().addRadarSearchResultItem(radarResultCacheInfo);
                        modelCallback.onRadarSearchCompleted(true);
                        return;
                    }else{
                        continue;
                    }
                }
            }catch(Exception e){
                // Any exception during the scan, such as a record with a null path, is printed and
                // the search falls through to a false result.
                e.printStackTrace();
            }

            {
                // Reached after the loop finds no record within the radius or after a caught
                // exception.
                modelCallback.onRadarSearchCompleted(false);
            }
        }
    }
}

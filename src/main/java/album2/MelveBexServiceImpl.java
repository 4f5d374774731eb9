/*
 * Sends each MelveBex album request as a JSON POST built from the session's current user id plus
 * the call's arguments. The result goes to the single MelveBexCallback given at construction. Each
 * method creates a new HttpClient. Its anonymous HttpResponseCallback routes transport failure to
 * the matching Fail method and parses the body with Gson into the response type handed to the
 * matching Suc method. Only the picture-list query inspects retCode and catches exceptions. It
 * also rewrites the on-disk cache through AlbumCacheUtils on a first load and groups pictures by
 * date through PicListParser before reporting.
 */
package album2;

import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.net.bean.req.AddPicToMelveBexReq;
import com.mx.brivotor.net.bean.req.CheckPicListExistStatusReq;
import com.mx.brivotor.net.bean.req.DelMelveBexPicReq;
import com.mx.brivotor.net.bean.req.DelMelveBexReq;
import com.mx.brivotor.net.bean.req.QueryMelveBexAllPicEncodeNameListReq;
import com.mx.brivotor.net.bean.req.QueryMelveBexAttrReq;
import com.mx.brivotor.net.bean.req.QueryMelveBexPicListReq;
import com.mx.brivotor.net.bean.req.RenameMelveBexReq;
import com.mx.brivotor.net.bean.req.RmvMelveBexPicReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.QueryPicListDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;

import account.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import com.google.gson.Gson;
import app.melvebex.bean.PicDateGroup;

public class MelveBexServiceImpl implements MelveBexService {

    /**
     * Receives every result. It is dereferenced inside each response handler without a null check,
     * so it must be non-null by the time a response arrives.
     */
    private MelveBexCallback apiListener;

    public MelveBexServiceImpl(MelveBexCallback apiListener) {
        super();
        this.apiListener = apiListener;
    }

    @Override
    public void addPicToMelveBex(List<String> encodeNameList, String album) {
        final AddPicToMelveBexReq req = new AddPicToMelveBexReq();
        // The user id is read from UserSession when the request is built, not when the response
        // arrives.
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setEncodeNameList(encodeNameList);
        req.setAlbumName(album);
        new HttpClient().post(ApiUrls.addPicToMelveBex(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onAddPicToMelveBexFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                // retCode is not checked here, so a server-side refusal still reaches
                // onAddPicToMelveBexSuc, and the listener must inspect the BaseRespon. No
                // try/catch surrounds the parse, so a parse exception leaves onSuccess.
                BaseRespon baseRespon = new Gson().fromJson(bodyJsonStr, BaseRespon.class);

                apiListener.onAddPicToMelveBexSuc(baseRespon);
            }
        });
    }

    @Override
    public void checkPicListExistStatus(List<String> encodeNameList) {
        // Sends only the user id and the encoded names. The per-name answer reaches the listener
        // as a CheckPicListExistStatusResp.
        final CheckPicListExistStatusReq req = new CheckPicListExistStatusReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setEncodeNameList(encodeNameList);

        new HttpClient().post(ApiUrls.checkPicListExistStatus(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onCheckPicListExistStatusFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                CheckPicListExistStatusResp resp = new Gson().fromJson(bodyJsonStr, CheckPicListExistStatusResp.class);

                apiListener.onCheckPicListExistStatusSuc(resp);
            }
        });
    }

    @Override
    public void deletePic(List<String> encodeNameList) {
        // Unlike removePic, this request carries no album name, only the encoded names.
        final DelMelveBexPicReq req = new DelMelveBexPicReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setEncodeNameList(encodeNameList);
        new HttpClient().post(ApiUrls.deleteMelveBexPic(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onDeleteMelveBexPicFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                BaseRespon baseRespon = new Gson().fromJson(bodyJsonStr, BaseRespon.class);
                apiListener.onDeleteMelveBexPicSuc(baseRespon);

            }
        });
    }

    @Override
    public void deleteMelveBex(String album, boolean delOrginalPic) {
        final DelMelveBexReq req = new DelMelveBexReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumName(album);
        // The boolean is passed straight through as the delete-pictures flag alongside the album
        // name.
        req.setDelPic(delOrginalPic);
        new HttpClient().post(ApiUrls.deleteMelveBex(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onDelMelveBexFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                BaseRespon baseRespon = new Gson().fromJson(bodyJsonStr, BaseRespon.class);
                apiListener.onDelMelveBexSuc(baseRespon);

            }
        });
    }

    @Override
    public void queryMelveBexAllPicEncodeNameList(String album) {
        final QueryMelveBexAllPicEncodeNameListReq req = new QueryMelveBexAllPicEncodeNameListReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumName(album);
        // Results arrive unchecked in onQueryMelveBexAllPicEncodeNameListSuc, the same way as the
        // other plain requests.
        new HttpClient().post(ApiUrls.queryMelveBexAllPicEncodeNameList(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onQueryMelveBexAllPicEncodeNameListFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                QueryMelveBexAllPicEncodeNameListResp resp = new Gson().fromJson(bodyJsonStr, QueryMelveBexAllPicEncodeNameListResp.class);
                apiListener.onQueryMelveBexAllPicEncodeNameListSuc(resp);

            }
        });
    }

    @Override
    public void queryMelveBexAttr(String album) {
        final QueryMelveBexAttrReq req = new QueryMelveBexAttrReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumName(album);
        new HttpClient().post(ApiUrls.reqMelveBexAttr(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                // This request's callbacks are the onQueryPrivateAttr pair rather than names built
                // from MelveBex.
                apiListener.onQueryPrivateAttrFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                QueryMelveBexAttrResp resp = new Gson().fromJson(bodyJsonStr, QueryMelveBexAttrResp.class);
                apiListener.onQueryPrivateAttrSuc(resp);

            }
        });
    }

    @Override
    public void queryMelveBexPicList(PicDateGroup oldestPicsVo, String encodeName, String oldestPicEncodeName) {
        final QueryMelveBexPicListReq req = new QueryMelveBexPicListReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        // encodeName doubles as the album name in the request and as the AlbumCacheUtils file name
        // below, so both refer to the same album.
        req.setAlbumName(encodeName);
        req.setOldestPicEncodeName(oldestPicEncodeName);
        // The search radius comes from CacheInfoTool at request time and is sent with every page
        // request.
        req.setRadius(CacheInfoTool.pickRadarSearchRadius());
        new HttpClient().post(ApiUrls.queryMelveBexPicList(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onQueryMelveBexPicListFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                // The try covers parsing, the cache write and the success callback. Any exception,
                // including a null resp or one thrown by the listener after
                // onQueryMelveBexPicListSuc, ends in onQueryMelveBexPicListFail with the fixed
                // message.
                try {
                    QueryPicListDetailDataResp resp = new Gson().fromJson(bodyJsonStr, QueryPicListDetailDataResp.class);

                    // Only retCode 0 proceeds. Any other code forwards retMsg to the fail callback
                    // and leaves the cache untouched.
                    if (resp.getRetCode() == 0) {
                        boolean isFirstLoad;
                        // No previous group means there is no earlier page, so this response is
                        // the first page.
                        if (oldestPicsVo == null) {
                            isFirstLoad = true;
                        } else {
                            isFirstLoad = false;
                        }
                        // Caps how many items of a first page are cached.
                        int minThumbLoadFiles = 36;
                        // true when the server returned less than a full page
                        boolean noMore = true;
                        // Counts items copied into the cache list so the loop can stop at the cap.
                        int recordNum = 0;
                        List<PicDetailItem> items = resp.getItems();
                        // An empty first page deletes the stale cache file by passing null. On
                        // later pages an empty result leaves the cache alone, and noMore stays
                        // true.
                        if (items == null || items.isEmpty()) {
                            if (isFirstLoad) {
                                //需要清空已经缓存的数据
                                AlbumCacheUtils.saveAlbumPicListCacheData(encodeName, null, 0);
                            }
                        } else {
                            // A page counts as full at 240 items. For example, 240 or more items
                            // set noMore false, and 239 set it true.
                            int pageCount = 240;
                            if (items.size() < pageCount) {
                                noMore = true;
                            } else {
                                noMore = false;
                            }
                            // Only a first page is cached. For example, 100 items stop the loop
                            // when recordNum reaches 36, while 20 items are all copied. The stored
                            // totalCount is the server's total, not the cached count.
                            if (isFirstLoad) {
                                List<PicDetailItem> cacheItems = new ArrayList<>();
                                for (PicDetailItem item : items) {
                                    cacheItems.add(item);
                                    recordNum++;
                                    if (recordNum >= minThumbLoadFiles) {
                                        break;
                                    }
                                }
                                //缓存查询的数据
                                AlbumCacheUtils.saveAlbumPicListCacheData(encodeName, cacheItems, resp.getTotalCount());
                            }
                        }

                        // The parser gets every returned item, not just the cached ones. It
                        // returns null for null items and an empty list for empty ones, and the
                        // callback receives that value as is.
                        apiListener.onQueryMelveBexPicListSuc(isFirstLoad,
                                PicListParser.parsePicDetailItemList(oldestPicsVo, resp.getItems()),
                                resp.getTotalCount(), noMore);
                    } else {
                        apiListener.onQueryMelveBexPicListFail(resp.getRetMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onQueryMelveBexPicListFail("网络请求失败，服务异常");
                }
            }
        });
    }

    @Override
    public void removePic(List<String> encodeNameList, String album) {
        final RmvMelveBexPicReq req = new RmvMelveBexPicReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setEncodeNameList(encodeNameList);
        req.setAlbumName(album);
        new HttpClient().post(ApiUrls.removeMelveBexPic(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onRmvMelveBexPicFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                BaseRespon resp = new Gson().fromJson(bodyJsonStr, BaseRespon.class);
                apiListener.onRmvMelveBexPicSuc(resp);

            }
        });
    }

    @Override
    public void renameMelveBex(String oldName, String newName) {
        final RenameMelveBexReq req = new RenameMelveBexReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setOldName(oldName);
        req.setNewName(newName);
        new HttpClient().post(ApiUrls.renameMelveBex(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String message) {
                apiListener.onRenameMelveBexFail(message);
            }

            @Override
            public void onSuccess(String bodyJsonStr) {
                BaseRespon resp = new Gson().fromJson(bodyJsonStr, BaseRespon.class);
                // Both names are echoed back so the listener can tell which rename this response
                // belongs to.
                apiListener.onRenameMelveBexSuc(resp, oldName, newName);

            }
        });
    }

    /**
     * One Suc/Fail pair per request. Fail receives the transport message or, for the picture list,
     * the server's retMsg or a fixed text.
     */
    public interface MelveBexCallback {
        public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp);

        public void onQueryMelveBexAllPicEncodeNameListFail(String msg);

        public void onAddPicToMelveBexSuc(BaseRespon baseRespon);

        public void onAddPicToMelveBexFail(String msg);

        public void onRmvMelveBexPicSuc(BaseRespon baseRespon);

        public void onRmvMelveBexPicFail(String msg);

        public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp);

        public void onCheckPicListExistStatusFail(String msg);

        public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp queryPrivateAttrResp);

        public void onQueryPrivateAttrFail(String msg);

        public void onRenameMelveBexSuc(BaseRespon baseRespon, String oldName, String newName);

        public void onRenameMelveBexFail(String msg);

        public void onDeleteMelveBexPicSuc(BaseRespon baseRespon);

        public void onDeleteMelveBexPicFail(String msg);

        public void onDelMelveBexSuc(BaseRespon baseRespon);

        public void onDelMelveBexFail(String msg);

        /**
         * isFirstLoad is true when no oldestPicsVo was given. For a non-empty page with a previous
         * group, items begins with that group. noMore is true for an empty page or one with fewer
         * than 240 items.
         */
        public void onQueryMelveBexPicListSuc(boolean isFirstLoad, List<PicDateGroup> items, int totalCount, boolean noMore);

        public void onQueryMelveBexPicListFail(String msg);

    }
}

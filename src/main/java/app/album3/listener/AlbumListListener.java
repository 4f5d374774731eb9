/*
 * Callbacks come in success and failure pairs for four requests: create a MelveBex, create a
 * NorraNo, and list each of them. A success gets the reply object and a failure gets an error
 * message.
 */
package app.album3.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

/**
 * Results of the album-list requests that AlbumListManagerImpl relays to the cloud-album tab.
 */
public interface AlbumListListener {

    void onCreateMelveBexSuc(CreateMelveBexResp resp);

    void onCreateMelveBexFail(String errMsg);

    void onCreateNorraNoSuc(BaseRespon resp);

    void onCreateNorraNoFail(String errMsg);

    void onReqMelveBexListSuc(MelveBexListResp resp);

    void onReqMelveBexListFail(String errMsg);

    void onReqNorraNoListSuc(NorraNoListResp resp);

    void onReqNorraNoListFail(String errMsg);
}

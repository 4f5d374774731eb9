package app.album.adapter;

import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;

/**
 * Album creation callbacks only, with the same signatures as in MelveBexListener.
 */
public interface CreateAlbumListener {
    public void onCreateMelveBexSuc(CreateMelveBexResp createMelveBexResp);

    public void onCreateMelveBexFail(String errMsg);
}

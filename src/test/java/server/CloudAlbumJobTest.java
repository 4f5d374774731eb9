/*
 * Creates a private cloud album through AlbumApiImpl on the file service the login reply points
 * to. A second album with the same name is refused, and the list read back must hold just that one
 * album with no pictures.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import album2.AlbumApiImpl;

/** Private cloud albums on the file service that the login reply names. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumJobTest extends ServerTestBase {

    @Test
    public void aNewPrivateAlbumIsListedAndItsNameTakenOnce() throws Exception {
        registerAndLogIn("13600000001", "albums1");
        AlbumApiImpl albums = new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class));
        albums.createMelveBex("Trip");
        CreateMelveBexResp created = await("onCreateMelveBexSuc");
        assertEquals(0, retCode(created));
        assertEquals("Trip", created.getMelveBexItem().getAlbumName());
        // A non-zero code for the repeat shows an album name can be taken only once.
        albums.createMelveBex("Trip");
        assertNotEquals(0, retCode(this.<CreateMelveBexResp>await("onCreateMelveBexSuc")));

        albums.reqMelveBexList();
        MelveBexListResp list = await("onReqMelveBexListSuc");
        assertEquals(0, retCode(list));
        assertEquals(1, list.getAlbumList().size());
        assertEquals("Trip", list.getAlbumList().get(0).getAlbumName());
        assertEquals(0, list.getAllPicCount());
    }
}

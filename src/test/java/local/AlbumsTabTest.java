/*
 * Reads the albums list once the place scan has filled in, then opens the chat folder and checks
 * its title, its path-and-count line and its two picture cells, all from the six files that the
 * base setup adds.
 */
package local;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import home.Screens;

/** The albums tab: kinds and folders with their counts and covers, each opening its pictures. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTabTest extends AlbumsTabBase {

    @Test
    public void kindsAndFoldersShowTheirCountsAndOpenTheirPictures() throws Exception {
        // the places come in once the place scan has run
        Screens.waitFor(() -> albums().contains("足迹") && albums().contains("更多相册"));
        // Recent items count 3, the two camera pictures and the video; places count 2, the
        // pictures with GPS; favourites count 1, a.jpg. The chat folder follows with its 2 files.
        assertEquals(List.of("分类", "最近项目", "3项", "视频", "1项", "截屏", "1项", "GIF动图", "1项", "足迹", "2项",
                "收藏", "1项", "更多相册", "Chat", "2项"), albums());

        Activity folder = open(main, main.findViewById(R.id.rv_albums), "Chat");
        assertEquals(LocalPicListActivity.class, folder.getClass());
        TextView count = folder.findViewById(R.id.tv_count);
        // The folder screen fills in its count line later, so the test waits for it to be
        // non-empty before reading.
        Screens.waitFor(() -> count.getText().length() > 0);
        assertEquals("Chat", ((TextView) folder.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("内部存储/Pictures/Chat\n2张图片", count.getText().toString());
        assertEquals(2, cells(folder.findViewById(R.id.rv_pics), R.id.iv_pic).size());
    }
}

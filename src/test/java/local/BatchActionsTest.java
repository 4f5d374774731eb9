/*
 * In the chat folder, with a provider that raises system delete requests, the test first chooses
 * nothing and checks that collecting and deleting are refused with a toast. Collecting with
 * everything chosen must record b.gif as a favourite. Deleting both pictures goes through the
 * app's confirm dialog and an approved system request, after which the folder shows no cells and
 * zero counts.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mx.brivotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import collect.CollectRecManager;
import detail.DetailMediaStore;
import home.Screens;

/** A folder's pictures chosen together: nothing chosen is refused, then favourites and deletion. */
@RunWith(RobolectricTestRunner.class)
public class BatchActionsTest extends AlbumsTabBase {

    @Override
    void installMediaStore() {
        // Deletion below expects a system delete request to be recorded, which this provider is
        // installed for.
        DetailMediaStore.installWithDeleteRequests();
    }

    @Test
    public void noneChosenIsRefusedThenChosenPicturesAreCollectedAndDeleted() throws Exception {
        Screens.waitFor(() -> albums().contains("Chat"));
        Activity folder = open(main, main.findViewById(R.id.rv_albums), "Chat");
        Screens.waitFor(() -> cells(folder.findViewById(R.id.rv_pics), R.id.iv_pic).size() == 2);
        List<View> pictures = cells(folder.findViewById(R.id.rv_pics), R.id.iv_pic);
        TextView selectAll = folder.findViewById(R.id.tv_sel);

        // the GIF chosen, then all, then none
        pictures.get(1).performLongClick();
        selectAll.performClick();
        assertEquals("取消全选", selectAll.getText().toString());
        selectAll.performClick();
        folder.findViewById(R.id.ll_collect).performClick();
        assertEquals("请选择要收藏的图片", Screens.lastToast());
        folder.findViewById(R.id.ll_del).performClick();
        assertEquals("请选择要删除的图片", Screens.lastToast());

        // Everything is chosen again, so collecting covers b.gif as well as the already favourite
        // a.jpg.
        selectAll.performClick();
        folder.findViewById(R.id.ll_collect).performClick();
        assertEquals("已收藏", Screens.lastToast());
        assertNotNull(CollectRecManager.getInstance(app).findCollectRec(new File(chat, "b.gif").getAbsolutePath()));

        // the user confirms, the system asks in its own dialog and says yes
        cells(folder.findViewById(R.id.rv_pics), R.id.iv_pic).get(0).performLongClick();
        // A long click on the first cell and select-all choose both pictures, so the confirm
        // dialog reads a count of 2.
        selectAll.performClick();
        folder.findViewById(R.id.ll_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除图片（2 项）吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();
        // The delete request shows up as an intent-sender request; receiveResult with RESULT_OK
        // plays the system's approval back to the folder screen.
        assertNotNull(shadowOf(folder).getLastIntentSenderRequest());
        shadowOf(folder).receiveResult(new Intent("android.provider.action.DELETE_REQUEST"), Activity.RESULT_OK, null);
        // Cells go away only after the approval is handled, so the test waits for an empty list;
        // the count line then reads zero pictures and zero videos.
        Screens.waitFor(() -> cells(folder.findViewById(R.id.rv_pics), R.id.iv_pic).isEmpty());
        assertEquals("内部存储/Pictures/Chat\n0张图片和0个视频", ((TextView) folder.findViewById(R.id.tv_count)).getText().toString());
    }
}

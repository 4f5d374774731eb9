/*
 * Checks the shared UI helpers against a plain AppCompatActivity that setUp builds fresh before
 * each test. The helpers are FontUtils' saved level and preview, CommonDialog's visibility rules
 * and buttons, the LoadingDialog singleton, ToastUtil, the AlbumNameInputFilter rules and
 * ViewAnimUtils. Dialogs are shown and then the main looper is idled before their views are read.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.media.util.AlbumNameInputFilter;
import app.media.util.FontUtils;
import app.ui2.ToastUtil;
import app.util.ViewAnimUtils;
import com.mx.brivotor.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The font scale, dialogs, toasts and input rules that every screen uses. */
@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() runs through resume, so dialogs and toasts have a live window to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void fontScaleFollowsTheSavedLevel() {
        // standard until the user picks another size
        assertEquals(1, FontUtils.getFontSizeScaleLevel());
        // Level 1 maps to a scale of 1.0.
        assertEquals(1.0f, FontUtils.getFontSize(), 0f);
        FontUtils.saveFontSizeScaleLevel(3);
        assertEquals(3, FontUtils.getFontSizeScaleLevel());
        // The mapping so far: level 0 gives 0.9, 1 gives 1.0, 2 gives 1.15 and 3 gives 1.3.
        assertEquals(1.3f, FontUtils.getFontSize(), 0f);
        FontUtils.saveFontSizeScaleLevel(0);
        assertEquals(0.9f, FontUtils.getFontSize(), 0f);
        // a stored level outside 0..3 reads as standard
        FontUtils.saveFontSizeScaleLevel(7);
        assertEquals(1.0f, FontUtils.getFontSize(), 0f);
        // the preview changes the screen at once without saving
        FontUtils.setFontSize(activity, 2);
        // Level 2 gives 1.15, applied to this activity's configuration.
        assertEquals(1.15f, activity.getResources().getConfiguration().fontScale, 0f);
        // The stored level is still the out-of-range 7 written above.
        assertEquals(7, FontUtils.getFontSizeScaleLevel());
    }

    @Test
    public void commonDialogButtons() {
        AtomicInteger positive = new AtomicInteger();
        AtomicInteger negative = new AtomicInteger();
        // The negative button is given null text, which the later check shows leaves the layout
        // text in place.
        CommonDialog dialog = new CommonDialog(activity, "删除这张图片？")
                .setTitle("提示")
                .setPositiveButton("删除", d -> positive.incrementAndGet())
                .setNegativeButton(null, d -> negative.incrementAndGet());
        dialog.show();
        // Idling runs the work that show posts, so the views below are laid out and filled.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.findViewById(R.id.tv_title);
        // Shown because a title was set.
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("删除这张图片？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // No neutral button was set, so it stays GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_neutral).getVisibility());
        // the positive button leaves closing to its listener
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals(1, positive.get());
        // The listener only counts and does not dismiss, so the dialog stays open.
        assertTrue(dialog.isShowing());
        // the negative button keeps the layout's text and always closes
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_negative)).getText().toString());
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals(1, negative.get());
        // The negative button dismisses even though its listener does nothing but count.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonDialogBodies() {
        // items when there is no content; an item click does not close the dialog
        AtomicInteger clicked = new AtomicInteger(-1);
        // The null content is cast to String to pick that constructor.
        CommonDialog items = new CommonDialog(activity, (String) null)
                .setItems(Arrays.asList("重命名", "删除"), (parent, view, position, id) -> clicked.set(position))
                .hideNegativeBtn();
        items.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = items.findViewById(R.id.lv_items);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.tv_negative).getVisibility());
        // The positive button is hidden as well, because none was set.
        assertEquals(View.GONE, items.findViewById(R.id.tv_positive).getVisibility());
        // Position 1 is the second item, so the listener records 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, clicked.get());
        assertTrue(items.isShowing());

        // a custom view shows when there is neither content nor items
        EditText input = new EditText(activity);
        CommonDialog custom = new CommonDialog(activity, (String) null).setView(input);
        custom.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, custom.findViewById(R.id.rl_custom_layout).getVisibility());
        // The custom view is placed directly inside rl_custom_layout.
        assertEquals(input.getParent(), custom.findViewById(R.id.rl_custom_layout));

        // Spanned content is accepted through its own constructor, and its text shows unchanged.
        CommonDialog spanned = new CommonDialog(activity, new SpannableString("协议与隐私"));
        spanned.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("协议与隐私", ((TextView) spanned.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void oneLoadingDialogAtATime() {
        LoadingDialog.getInstance().show(activity, "正在上传", true);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("正在上传", ((TextView) first.findViewById(R.id.tv_loading_text)).getText().toString());
        // setText changes the dialog that is already open.
        LoadingDialog.getInstance().setText("正在上传 第 2 张图片");
        assertEquals("正在上传 第 2 张图片", ((TextView) first.findViewById(R.id.tv_loading_text)).getText().toString());

        // The show overload that takes a string resource id.
        LoadingDialog.getInstance().show(activity, R.string.loading, false);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // A second show closes the first dialog and opens a new one, so only one is open at a
        // time.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        LoadingDialog.getInstance().dismiss();
        // dismiss closes the current dialog.
        assertFalse(second.isShowing());
        // dismissing again is harmless
        LoadingDialog.getInstance().dismiss();
    }

    @Test
    public void toastShowsTheTextLong() {
        ToastUtil.show(activity, "已保存至 内部存储/Pictures");
        Toast toast = ShadowToast.getLatestToast();
        // ToastUtil always uses LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("已保存至 内部存储/Pictures",
                ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        ToastUtil.show(activity, (String) null);
        // Null text shows as an empty message.
        assertEquals("", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void inputFiltersDropForbiddenCharacters() {
        EditText album = new EditText(activity);
        // This length filter is set before the album rule is added.
        album.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(8)});
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(album);
        album.setText("我的 相册/2024!?_ab");
        // the length limit set before still holds
        assertEquals("我的相册2024", album.getText().toString());

        EditText pwd = new EditText(activity);
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(pwd);
        pwd.setText(" ab c!1 ");
        // Only the spaces are removed; '!' stays.
        assertEquals("abc!1", pwd.getText().toString());

        EditText note = new EditText(activity);
        AlbumNameInputFilter.setNoteContentEditTextInhibitInputSpeChat(note);
        note.setText("海边，日落 \uD83D\uDE00!");
        // The surrogate pair is dropped, while the Chinese comma, the space and '!' are kept.
        assertEquals("海边，日落 !", note.getText().toString());
    }

    @Test
    public void hiddenViewsEndGone() {
        View view = new View(activity);
        activity.setContentView(view);
        ViewAnimUtils.setShowStateAnimation(view, 1, 200);
        assertEquals(View.VISIBLE, view.getVisibility());
        // After 500 ms of looper time, past the 200 ms duration, the view ends GONE rather than
        // INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, view.getVisibility());
        ViewAnimUtils.setShowStateAnimation(view, View.VISIBLE, 200);
        // Showing again makes the view VISIBLE at once, without waiting on the looper.
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}

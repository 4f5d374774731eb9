/*
 * Exercises the security-question screens against a logged-in ServerSession. SetSecureQusActivity
 * takes one question and answer per step through answer(), and a confirmation dialog then sends
 * all three. InputQusAnswerActivity loads the saved questions from the server, and fillAnswers
 * gives one answer per step. When all three are right, the page finishes and opens the first
 * gesture step. The wrong-answer test saves its questions directly with session.post instead of
 * using the screens.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mx.brivotor.R;
import com.mx.brivotor.module.safecenter.view.activity.InputQusAnswerActivity;
import com.mx.brivotor.module.safecenter.view.activity.SetGestureFirstStepActivity;
import com.mx.brivotor.module.safecenter.view.activity.SetSecureQusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ApiUrls;
import home.Screens;

/** Job 2: choose three security questions with answers, then answer them to reset the gesture. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.loggedIn(folder.newFolder("server"));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void chosenQuestionsComeBackAndTheirAnswersLetTheUserDrawANewGesture() throws Exception {
        SetSecureQusActivity set = Robolectric.buildActivity(SetSecureQusActivity.class).setup().get();
        // Positions count within each spinner's own list, so the same position need not name the
        // same question in different steps; the expected texts further down are what these
        // positions give.
        answer(set, R.id.sp_first_qu, 2, R.id.et_first_answer, "王芳");       // 您母亲的姓名是？
        answer(set, R.id.sp_second_qu, 3, R.id.et_second_answer, "1990-01-02"); // 您的生日是？ (mother's left out)
        answer(set, R.id.sp_third_qu, 6, R.id.et_third_answer, "李雷");      // 您关系最好的童年朋友名字是？
        // After the third step a confirmation dialog appears, and its positive button sends the
        // three choices.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        // Any toast is taken as the sign that the save request has returned; its text is not
        // checked.
        ServerSession.waitFor(() -> Screens.lastToast() != null);

        InputQusAnswerActivity input = Robolectric.buildActivity(InputQusAnswerActivity.class).setup().get();
        // The questions load asynchronously, so the page counts as ready once the first question
        // text is non-empty.
        ServerSession.waitFor(() -> text(input, R.id.tv_first_qu).length() > 0);
        assertEquals("您母亲的姓名是？", text(input, R.id.tv_first_qu));
        assertEquals("您的生日是？", text(input, R.id.tv_second_qu));
        assertEquals("您关系最好的童年朋友名字是？", text(input, R.id.tv_third_qu));

        fillAnswers(input, "王芳", "1990-01-02", "李雷");
        ServerSession.waitFor(input::isFinishing);
        // With all three answers right, the page finishes and opens the first gesture step so that
        // a new gesture can be drawn.
        assertEquals(SetGestureFirstStepActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongAnswerIsRefused() throws Exception {
        // Saves the questions through the API under the session's login, skipping the setting
        // screens; retCode 0 shows the server accepted ids 1, 5 and 10.
        JsonObject saved = session.post(ApiUrls.saveGestureLockPwdQu(), "{\"firstQuId\":1,\"firstQuAnswer\":\"a\","
                + "\"secondQuId\":5,\"secondQuAnswer\":\"2000-01-01\",\"thirdQuId\":10,\"thirdQuAnswer\":\"c\"}");
        assertEquals(0, saved.get("retCode").getAsInt());

        InputQusAnswerActivity input = Robolectric.buildActivity(InputQusAnswerActivity.class).setup().get();
        ServerSession.waitFor(() -> text(input, R.id.tv_first_qu).length() > 0);
        // Only the third answer is wrong, yet the page refuses the set and stays open.
        fillAnswers(input, "a", "2000-01-01", "wrong");
        ServerSession.waitFor(() -> "密保答案错误".equals(Screens.lastToast()));
        assertFalse(input.isFinishing());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void tappingAnAnswerWithNoQuestionsSetKeepsThePageOpen() throws Exception {
        InputQusAnswerActivity input = Robolectric.buildActivity(InputQusAnswerActivity.class).setup().get();
        // With nothing saved, loading the questions ends in this toast. Tapping an answer field
        // afterwards must not close the page.
        ServerSession.waitFor(() -> "尚未设置密保问题".equals(Screens.lastToast()));
        input.findViewById(R.id.et_first_answer).performClick();
        assertFalse(input.isFinishing());
    }

    private static void answer(SetSecureQusActivity activity, int spinnerId, int position, int answerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(position);
        // Spinner delivers its selection callback through the main looper, so idling here runs
        // that callback before the answer is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(answerId)).setText(text);
        activity.findViewById(R.id.btn_next).performClick();
        // Next moves on to the following question, or after the last one brings up the
        // confirmation dialog; idling again lets that dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillAnswers(InputQusAnswerActivity activity, String... answers) {
        int[] ids = {R.id.et_first_answer, R.id.et_second_answer, R.id.et_third_answer};
        for (int i = 0; i < 3; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(answers[i]);
            activity.findViewById(R.id.btn_next).performClick();
        }
        // The third question row must still be on screen after the loop, which shows that all
        // three steps were reached.
        assertTrue(activity.findViewById(R.id.rl_third_qu).isShown());
    }

    private static String text(InputQusAnswerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

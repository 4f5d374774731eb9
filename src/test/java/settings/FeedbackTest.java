/*
 * Submits feedback from FeedbackActivity to the server that ServerSession starts, then reads back
 * what the server logged. A handler attached to the "server" logger copies each message into
 * serverLog, and the tests search that list for the feedback line. The first test expects the
 * thank-you toast, the activity finishing and the logged text. The second expects the refusal
 * toasts for blank and short text and no feedback entry at all.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mx.brivotor.R;
import com.mx.brivotor.module.settings.view.FeedbackActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import home.Screens;

/** Job 4: feedback text reaches the server; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerSession session;
    /**
     * A CopyOnWriteArrayList allows the server to publish records from its own threads while the
     * test thread reads the list.
     */
    private final List<String> serverLog = new CopyOnWriteArrayList<>();
    /**
     * Only the raw message is kept; levels and parameters are dropped, so the assertions match the
     * message text exactly.
     */
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            serverLog.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() throws Exception {
        session = ServerSession.anonymous(folder.newFolder("server"));
        Logger.getLogger("server").addHandler(logHandler);
    }

    @After
    public void tearDown() {
        // The logger outlives the test, so the handler is removed here to stop it collecting into
        // a later test's list.
        Logger.getLogger("server").removeHandler(logHandler);
        session.stop();
    }

    @Test
    public void sentTextReachesTheServer() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("相册 加载 有点慢");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("a@b.example");
        feedback.findViewById(R.id.btn_submit).performClick();
        ServerSession.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈，我们将尽快处理", Screens.lastToast());
        // The logged text has its spaces removed, so "相册 加载 有点慢" arrives as "相册加载有点慢", with the
        // contact in parentheses before it.
        assertTrue(serverLog.contains("feedback (a@b.example): 相册加载有点慢"));
    }

    @Test
    public void anEmptyOrTooShortTextIsRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
        // A text of only spaces is treated as empty and gets the first refusal.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入意见内容^_^", Screens.lastToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("ok ok ok");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Eight characters with spaces still draw the second, too-short refusal.
        assertEquals("麻烦您多说两句^_^", Screens.lastToast());
        // The pause gives any stray request time to reach the server before the test checks that
        // none did.
        Thread.sleep(200);
        assertFalse(feedback.isFinishing());
        assertFalse(serverLog.stream().anyMatch(m -> m.startsWith("feedback")));
    }
}

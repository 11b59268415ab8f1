/*
 * Robolectric tests that play Unity's part: before each test a fresh activity goes into
 * UnityPlayer.currentActivity, then a test calls a plug-in and checks the log it leaves. The
 * analytics stub logs events instead of sending them. Review tests either shadow
 * ReviewManagerFactory with a fake or make the Play Store review service unbindable.
 */
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import com.calvolia.plugins.firebase.Analytics;
import com.google.android.play.core.review.*;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.unity3d.player.UnityPlayer;
import com.zalvaza.appreviews.AppReviews;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

// Plays Unity's part: starts the game's activity and calls the plug-ins as its scripts do.
@RunWith(RobolectricTestRunner.class)
public class UnityGameTest {
    // Plays the Play Store.
    @Implements(ReviewManagerFactory.class)
    public static class FakePlayStore {
        @Implementation
        public static ReviewManager create(Context context) {
            return new FakeReviewManager(context);
        }
    }

    @Before
    public void startGame() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    static boolean logged(String tag, String start) {
        // Matches by prefix, so anything after the expected text is ignored.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void eventWithoutParams() {
        Analytics.logEvent("start");
        // With no parameters the stub is expected to print a null Bundle as "null".
        assertTrue(logged("FirebaseAnalytics", "start null"));
    }

    @Test
    public void eventWithParams() {
        Analytics.logEvent("win", "level=5\nhero=a=b\nlevel=6");
        // The repeated level keeps its later value 6, and hero=a=b keeps everything after the
        // first '='.
        assertTrue(logged("FirebaseAnalytics", "win Bundle[{hero=a=b, level=6}]"));
    }

    @Test
    @Config(shadows = FakePlayStore.class)
    public void reviewFlowCompletes() {
        AppReviews.getInstance().requestReview();
        // Runs queued main-looper work so the review callbacks fire before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("AppReviews", "Review flow completed"));
    }

    @Test
    public void reviewFailsWithoutPlayStore() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        AppReviews.getInstance().requestReview();
        // The failure arrives asynchronously, so poll up to 50 times at 100 ms, about five
        // seconds, idling the looper each round.
        for (int i = 0; i < 50 && !logged("AppReviews", "ReviewInfo request failed"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(logged("AppReviews", "ReviewInfo request failed"));
    }
}

/*
 * Expires every session on the backend after the app starts, then opens the Mine tab. It checks
 * that one of the activities started afterwards is LoginActivity.
 */
package app.net.api;

import android.content.Intent;

import com.io.index.ui.MainActivity;
import com.io.user.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaleTokenTest {

    @Test
    public void aStaleLoginTokenSendsTheUserToLogIn() throws Exception {
        MainActivity main = AppHost.startApp();
        AppHost.backend().state().expireSessions();

        AppHost.click(main.tabItem, "我的");
        AppHost.run(2_000);

        Intent next;
        boolean login = false;
        // Drains every intent queued since startup, because the login intent need not be the last
        // one started.
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            login |= LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);
    }
}

package com.netease.bimdesk.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.stub.AppServer;
import com.netease.loginapi.stub.SignInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The stand-ins on 127.0.0.1 and the settings that point the app at them, for the tests and the
 * start command. The settings are read when the app starts, so the app starts again with them.
 */
public class Hosts {
    public final SignInServer signIn;
    public final AppServer app;

    public Hosts() throws Exception {
        signIn = new SignInServer();
        System.setProperty("bimdesk.urs.host", signIn.start());
        System.setProperty("bimdesk.urs.server.public.key", signIn.getServerPublicKey());
        System.setProperty("bimdesk.urs.client.private.key", signIn.getClientPrivateKey());
        app = new AppServer(signIn);
        app.start(ServerUrls.BASE_URL);
        RuntimeEnvironment.getApplication().onCreate();
    }

    public void stop() {
        signIn.stop();
        app.stop();
    }

    /** Runs the main looper until condition holds (at most 30 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity the app starts, waited for. */
    public static Intent nextStarted() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
        return next[0];
    }
}

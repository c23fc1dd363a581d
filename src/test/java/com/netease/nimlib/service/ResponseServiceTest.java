/*
 * One test: ResponseService.wakeUp must queue a start of ResponseService itself. The next started
 * service intent is compared only by its component.
 */
package com.netease.nimlib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseServiceTest {

    @Test
    public void wakeUpStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ResponseService.wakeUp(app);
        assertEquals(new ComponentName(app, ResponseService.class),
                shadowOf(app).getNextStartedService().getComponent());
    }
}

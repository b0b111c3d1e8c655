package com.lordenor.padstudent.login;

import android.content.Intent;
import android.os.Looper;

import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.login.activity.SplashActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestBase {
    @Test
    public void splashStoresProtocolsAndOpensLoginWithTheVersion() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> SPUtils.getSPUtils().getEducationWordUrl().startsWith(school.baseUrl()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("ProcotoversionNum"));
        assertTrue(splash.isFinishing());
    }
}

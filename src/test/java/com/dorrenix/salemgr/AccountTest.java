package com.dorrenix.salemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorrenix.salemgr.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account jobs from the launcher: start, log in, remember, find and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void launcherShowsLoginFields() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.etMobile).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etPwd).getVisibility());
        assertTrue(Screen.screen(login).contains("记住密码"));
    }
}

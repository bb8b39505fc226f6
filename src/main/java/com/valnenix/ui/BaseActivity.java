package com.valnenix.ui;

import android.app.Activity;

/** Base of the app's screens; the manifest's NoActionBar theme leaves the title bar to each layout. */
public class BaseActivity extends Activity {
}

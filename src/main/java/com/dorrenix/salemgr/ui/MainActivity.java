package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.valnenix.ui.BaseActivity;
import com.dorrenix.salemgr.R;

/**
 * 首页: the entries to the sections in the first tab, the my page (MyFragment) in the second.
 */
public class MainActivity extends BaseActivity {

    /** The home screen, for the message screen and the push receiver to show or hide the dot. */
    public static MainActivity mMainActivity;

    private View lyHome;
    private View lyMy;
    private View tabHome;
    private View tabMy;
    private View viewDot;
    private MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        setContentView(R.layout.activity_main);
        lyHome = findViewById(R.id.lyHome);
        lyMy = findViewById(R.id.lyMy);
        tabHome = findViewById(R.id.tabHome);
        tabMy = findViewById(R.id.tabMy);
        viewDot = findViewById(R.id.viewDot);

        setEntry(R.id.btnVisit1, VisitActivity.class, 1);
        setEntry(R.id.btnVisit2, VisitActivity.class, 2);
        setEntry(R.id.btnVisit3, VisitActivity.class, 3);
        setEntry(R.id.btnVisit4, VisitActivity.class, 4);
        setEntry(R.id.btnMeeting, MeetingActivity.class, 0);
        setEntry(R.id.btnBaiBao, BaiBaoTypeActivity.class, 0);
        setEntry(R.id.btnScore, ScoreActivity.class, 0);
        setEntry(R.id.btnMyQuestion, MyQuestionActivity.class, 0);

        tabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(1);
            }
        });
        tabMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(2);
            }
        });
        selTab(1);

        // 0: the password was never changed, so the user is asked for a new one first
        if (getIntent().getIntExtra("hasChangePwd", 1) == 0) {
            startActivity(new Intent(this, SetPwdActivity.class));
        }
    }

    /** Opens cls on a click of the view id; type (the document section) is sent when above 0. */
    private void setEntry(int id, final Class cls, final int type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, cls);
                if (type > 0) {
                    intent.putExtra("type", type);
                }
                startActivity(intent);
            }
        });
    }

    private void selTab(int idx) {
        if (idx == 1) {
            tabHome.setBackgroundColor(Color.parseColor("#2B9AA5"));
            tabMy.setBackgroundColor(Color.parseColor("#7ED1D9"));
            lyHome.setVisibility(View.VISIBLE);
            lyMy.setVisibility(View.GONE);
        } else {
            // the my page loads its data when first shown
            if (myFragment == null) {
                myFragment = MyFragment.newInstance();
                getFragmentManager().beginTransaction().add(R.id.lyMy, myFragment).commit();
            }
            tabMy.setBackgroundColor(Color.parseColor("#2B9AA5"));
            tabHome.setBackgroundColor(Color.parseColor("#7ED1D9"));
            lyMy.setVisibility(View.VISIBLE);
            lyHome.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the new message dot on the my tab. */
    public void showNumVisiable(boolean visiable) {
        viewDot.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }
}

/*
 * Displays a person's details passed in as Intent extras, with no network call; the only
 * interaction is btnBack, which closes the screen.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valnenix.ui.BaseActivity;
import com.dorrenix.salemgr.R;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvMobile)
    TextView tvMobile;
    @Bind(R.id.tvSex)
    TextView tvSex;
    @Bind(R.id.tvDepartment1)
    TextView tvDepartment1;
    @Bind(R.id.tvDepartment2)
    TextView tvDepartment2;
    @Bind(R.id.tvDepartment3)
    TextView tvDepartment3;
    @Bind(R.id.tvDepartment4)
    TextView tvDepartment4;
    @Bind(R.id.tvPost)
    TextView tvPost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_user_info1 layout. ButterKnife.bind must come after this call so the
        // fields can be found in the inflated layout.
        setContentView(R.layout.activity_user_info1);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // String extras missing from the Intent come back as null and are passed straight to
        // setText.
        String name = getIntent().getStringExtra("name");
        String mobile = getIntent().getStringExtra("mobile");
        // sex defaults to 1 when the extra is missing. 1 shows 男 (male) and any other value shows
        // 女 (female), so 0 and 2 both display as female.
        int sex = getIntent().getIntExtra("sex", 1);
        String department1 = getIntent().getStringExtra("department1");
        String department2 = getIntent().getStringExtra("department2");
        String department3 = getIntent().getStringExtra("department3");
        String department4 = getIntent().getStringExtra("department4");
        String post = getIntent().getStringExtra("post");

        tvName.setText(name);
        tvMobile.setText(mobile);
        tvSex.setText(sex == 1 ? "男" : "女");
        tvDepartment1.setText(department1);
        tvDepartment2.setText(department2);
        tvDepartment3.setText(department3);
        tvDepartment4.setText(department4);
        tvPost.setText(post);
    }
}

/*
 * Shows a form for booking an expert's lodging and outbound and return trips for a meeting, fills
 * it from the server and posts it back. onCreate reads the intent extras (isOverdue, expertId,
 * meetingId, appointmentId, type) and binds the views. For type 1 it then fetches the expert
 * profile through loadData. When an appointment ID is present, or the type is 2, it fetches an
 * existing booking through loadAppointment. The three int flags and appointmentId are shared
 * state: the toggle listeners and loadAppointment write them, and the submit listener reads them,
 * along with the text of every form view, into a POST to saveAppointment. When isOverdue is 1, the
 * submit button is hidden, the text fields are locked and every picker and toggle ignores clicks,
 * so the form can only be viewed.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.valnenix.ui.BaseActivity;
import com.valnenix.ui.SpinerPopWindow;
import com.valnenix.utils.DateUtils;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.app.Data;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专家预约界面
 */
public class ExpertAppointmentActivity extends BaseActivity {

    @Bind(R.id.btnBack)       View btnBack;
    @Bind(R.id.tvMenuTitle)   TextView tvMenuTitle;              //菜单标题

    @Bind(R.id.lyExpertInfoTitle) View lyExpertInfoTitle;        //专家信息标题栏
    @Bind(R.id.lyExpertInfo) View lyExpertInfo;                  //专家简介
    @Bind(R.id.tvName)       TextView tvName;
    @Bind(R.id.tvSex)        TextView tvSex;
    @Bind(R.id.tvProvince)   TextView tvProvince;
    @Bind(R.id.tvCity)       TextView tvCity;
    @Bind(R.id.tvHospital)   TextView tvHospital;
    @Bind(R.id.tvDepartment) TextView tvDepartment;
    @Bind(R.id.tvPost)       TextView tvPost;                    //职务

    /**
     * Each yes/no choice is a clickable row paired with an image whose drawable shows the selected
     * side; the matching int flag below, not the image, is what gets submitted.
     */
    @Bind(R.id.btnAccommodationOn) View btnAccommodationOn;      //住宿
    @Bind(R.id.btnAccommodationOff) View btnAccommodationOff;    //不住宿
    @Bind(R.id.ivAccommodationOn) ImageView ivAccommodationOn;   //住宿  是否选中
    @Bind(R.id.ivAccommodationOff) ImageView ivAccommodationOff; //不住宿 是否选中
    @Bind(R.id.tvRoomType)   TextView tvRoomType;                //房间类型
    @Bind(R.id.tvInDate)     TextView tvInDate;                  //住宿开始日期
    @Bind(R.id.tvOutDate)     TextView tvOutDate;                //住宿结束日期

    @Bind(R.id.btnSendOn)    View btnSendOn;                     //接机
    @Bind(R.id.btnSendOff)   View btnSendOff;                    //不接机
    @Bind(R.id.ivSendOn)     ImageView ivSendOn;                 //接机  是否选中
    @Bind(R.id.ivSendOff)    ImageView ivSendOff;                //不接机 是否选中
    @Bind(R.id.tvGoDate)     TextView tvGoDate;                  //去程自填车 日期
    @Bind(R.id.etGoBusNum)   EditText etGoBusNum;                //去程自填车 车次
    @Bind(R.id.etGoStartAddr)  EditText etGoStartAddr;              //去程自填车 始发地
    @Bind(R.id.etGoEndAddr)    EditText etGoEndAddr;                //去程自填车 到达地
    @Bind(R.id.tvGoStartTime)  TextView tvGoStartTime;              //去程出发时间
    @Bind(R.id.tvGoEndTime)    TextView tvGoEndTime;                //去程到达时间

    @Bind(R.id.btnRecvOn)    View btnRecvOn;                      //送机
    @Bind(R.id.btnRecvOff)   View btnRecvOff;                     //不送机
    @Bind(R.id.ivRecvOn)     ImageView ivRecvOn;                  //送机  是否选中
    @Bind(R.id.ivRecvOff)    ImageView ivRecvOff;                 //不送机 是否选中
    @Bind(R.id.tvBackDate)     TextView tvBackDate;               //返程自填车 日期
    @Bind(R.id.etBackBusNum)   EditText etBackBusNum;             //返程自填车 车次
    @Bind(R.id.etBackStartAddr)  EditText etBackStartAddr;        //返程自填车 始发地
    @Bind(R.id.etBackEndAddr)    EditText etBackEndAddr;          //返程自填车 到达地
    @Bind(R.id.tvBackStartTime)  TextView tvBackStartTime;        //返程出发时间
    @Bind(R.id.tvBackEndTime)    TextView tvBackEndTime;          //返程到达时间

    @Bind(R.id.btnSubmit) View btnSubmit;
    /**
     * These three IDs are overwritten from intent extras in onCreate, and getStringExtra yields
     * null for a missing extra, which is why submit and loadAppointment turn a null appointmentId
     * into "".
     */
    String meetingId = "";
    String expertId = "";              //专家ID
    /**
     * Replaced by the server's value when loadAppointment succeeds with code "100", so a later
     * submit sends the loaded booking's ID instead of the one passed in.
     */
    String appointmentId = "";         //预约ID

    /**
     * Flags use 1 for yes and 0 for no; they start at 1, so a form that is neither toggled nor
     * loaded submits "1" for all three.
     */
    int isAccommodation = 1;           //是否住宿
    int isSend = 1;                    //是否接机
    int isRecv = 1;                    //是否送机

    /**
     * Set from the intent with default 1; a value of 2 hides the expert section and skips
     * loadData.
     */
    int type = 1;                      //1 个人预约  2 陪同预约
    /**
     * The initial 0 is always replaced in onCreate, where a missing extra defaults to 1 and so
     * opens the screen read-only.
     */
    int isOverdue = 0;                 // 0: 未过期  1:过期

    /**
     *  将EditText设置成只可读
     */
    public void setEditTextReadOnly(EditText view) {
       // Hiding the cursor and removing both focus modes means taps can neither focus the field
       // nor raise the keyboard, while text set later through setText still displays.
       if( view instanceof EditText){
          view.setCursorVisible(false);
          view.setFocusable(false);
          view.setFocusableInTouchMode(false);
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_appointment);
        // The default here is 1, so unless the caller passes another value the screen starts in
        // read-only mode.
        isOverdue = getIntent().getIntExtra("isOverdue",1);
        expertId = getIntent().getStringExtra("expertId");
        meetingId =  getIntent().getStringExtra("meetingId");
        appointmentId = getIntent().getStringExtra("appointmentId");
        type =  getIntent().getIntExtra("type",1);
        // Must run after setContentView, because ButterKnife looks up the @Bind views in the
        // inflated layout, and before any bound field is used below, otherwise those fields are
        // still null.
        ButterKnife.bind(this);

        // Only the six EditTexts need locking here; the TextView pickers and the toggle rows check
        // isOverdue inside their own click listeners instead.
        if(isOverdue == 1){
            btnSubmit.setVisibility(View.GONE);
            setEditTextReadOnly(etGoBusNum);
            setEditTextReadOnly(etGoStartAddr);
            setEditTextReadOnly(etGoEndAddr);
            setEditTextReadOnly(etBackBusNum);
            setEditTextReadOnly(etBackStartAddr);
            setEditTextReadOnly(etBackEndAddr);
        }

        /**
         * 返回按钮
         */
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult, so the caller receives the default
                // RESULT_CANCELED rather than the RESULT_OK sent after a successful save.
                finish();
            }
        } );

        // For an accompanying booking the expert title bar and profile are hidden, and loadData is
        // not called below to fill them.
        if(type == 2){
            lyExpertInfoTitle.setVisibility(View.GONE);
            lyExpertInfo.setVisibility(View.GONE);
        }

        //清空专家的信息
        tvName.setText("");
        tvSex.setText("");
        tvProvince.setText("");
        tvCity.setText("");
        tvHospital.setText("");
        tvDepartment.setText("");
        tvPost.setText("");

        // Listeners are attached before any request is sent; loadAppointment later changes the
        // same flags and check images that these listeners use.
        initListeners();
        // Any type other than 1 takes the else branch and gets the accompanying-booking title, not
        // only type 2.
        if(type ==1){
           loadData();
        }else{
            tvMenuTitle.setText("陪同预约");
        }
        // Type 1 loads a booking only when the caller passed an appointmentId; type 2 always asks,
        // sending "" as the ID along with meetingId, type and userId. Any other type loads nothing
        // and keeps the defaults.
        if(type ==1 && appointmentId != null){
            loadAppointment();       //查询预约信息
        }else if(type ==2){
            loadAppointment();       //查询预约信息
        }

    }

    /**
     * 初始化设置
     */
    private void initListeners(){

        /**
         * 住宿 选择"是"
         */
        btnAccommodationOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every toggle row follows this pattern: when not overdue, the tapped side gets
                // ckon, the other side gets ckoff and the flag becomes 1 or 0; when overdue, the
                // click does nothing.
                if(isOverdue != 1){
                    ivAccommodationOn.setImageResource(R.drawable.ckon);
                    ivAccommodationOff.setImageResource(R.drawable.ckoff);
                    isAccommodation=1;
                }
            }
        } );
        /**
         * 住宿 选择"否"
         */
        btnAccommodationOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOverdue != 1) {
                    ivAccommodationOn.setImageResource(R.drawable.ckoff);
                    ivAccommodationOff.setImageResource(R.drawable.ckon);
                    isAccommodation=0;
                }
            }
        } );
        /**
         * 安排接机 选择"是"
         */
        btnSendOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOverdue != 1) {
                    ivSendOn.setImageResource(R.drawable.ckon);
                    ivSendOff.setImageResource(R.drawable.ckoff);
                    isSend=1;
                }
            }
        } );
        /**
         * 安排接机 选择"否"
         */
        btnSendOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOverdue != 1) {
                    ivSendOn.setImageResource(R.drawable.ckoff);
                    ivSendOff.setImageResource(R.drawable.ckon);
                    isSend=0;
                }
            }
        } );
        /**
         * 安排送机 选择"是"
         */
        btnRecvOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOverdue != 1) {
                    ivRecvOn.setImageResource(R.drawable.ckon);
                    ivRecvOff.setImageResource(R.drawable.ckoff);
                    isRecv = 1;
                }
            }
        } );
        /**
         * 安排送机 选择"否"
         */
        btnRecvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOverdue != 1) {
                    ivRecvOn.setImageResource(R.drawable.ckoff);
                    ivRecvOff.setImageResource(R.drawable.ckon);
                    isRecv = 0;
                }
            }
        } );

        /**
         * 房间类型
         */
        tvRoomType.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isOverdue != 1) {
                    // The submitted value is the chosen label text, not its index: picking
                    // position 2 writes roomTypes[2] into tvRoomType, and submit later reads that
                    // text back.
                    final String[] roomTypes = {"单人间", "双人间", "大床房", "三人间", "四人间"};
                    SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow<>(ExpertAppointmentActivity.this,
                            roomTypes,
                            new SpinerPopWindow.OnSpinerItemCallback() {
                                @Override
                                public void onSelection(SpinerPopWindow popWindow, int position) {
                                    tvRoomType.setText(roomTypes[position]);
                                    popWindow.dismiss();
                                }
                            });
                    // Width is matched to tvRoomType so the dropdown list lines up directly
                    // beneath it.
                    mSpinerPopWindow.setWidth(tvRoomType.getWidth());
                    mSpinerPopWindow.showAsDropDown(tvRoomType);
                }
            }
        });
              /**
               * 选择住宿  开始日期
               */
        tvInDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1) {
                    // A new dialog is built on every tap, so no picker state carries over between
                    // taps; the year limit of 5 bounds how far the year wheel reaches.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_YMD);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("yyyy-MM-dd");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        // Scrolling changes are ignored; only onSure writes the field, so
                        // cancelling the dialog leaves the previous text in place.
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            // Dates are kept only as display text, and submit sends exactly what
                            // the TextView shows in this yyyy-MM-dd form, or "" if nothing was
                            // picked.
                            String strDate = DateUtils.formatDateToStr(date, "yyyy-MM-dd");
                            tvInDate.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 选择住宿  结束日期
         */
        tvOutDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // Same picker setup as the check-in date, writing into tvOutDate; the two
                    // dates are picked and stored independently.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_YMD);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("yyyy-MM-dd");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            String strDate = DateUtils.formatDateToStr(date, "yyyy-MM-dd");
                            tvOutDate.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });







        /**
         * 选择去程日期
         */
        tvGoDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // The outbound date is picked separately from the outbound departure and
                    // arrival times below, and each is submitted as its own field.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_YMD);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("yyyy-MM-dd");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            String strDate = DateUtils.formatDateToStr(date, "yyyy-MM-dd");
                            tvGoDate.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 去程  出发时间
         */
        tvGoStartTime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // TYPE_HM with an HH:mm format picks only hour and minute; the formatter drops
                    // the date part, so this field holds the time alone.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_HM);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("HH:mm");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            // HH is the 24-hour pattern, so a choice of 3:05 in the afternoon
                            // becomes "15:05".
                            String strDate = DateUtils.formatDateToStr(date, "HH:mm");
                            tvGoStartTime.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 去程  到达时间
         */
        tvGoEndTime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // Same hour-minute picker as the departure time, writing into tvGoEndTime.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_HM);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("HH:mm");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            String strDate = DateUtils.formatDateToStr(date, "HH:mm");
                            tvGoEndTime.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 选择返程日期
         */
        tvBackDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // Return-trip date picker; it mirrors the outbound one but writes into
                    // tvBackDate.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_YMD);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("yyyy-MM-dd");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            String strDate = DateUtils.formatDateToStr(date, "yyyy-MM-dd");
                            tvBackDate.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 返程  出发时间
         */
        tvBackStartTime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // Hour-minute picker for the return departure, formatted as HH:mm.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_HM);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("HH:mm");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            String strDate = DateUtils.formatDateToStr(date, "HH:mm");
                            tvBackStartTime.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 返程 到达时间
         */
        tvBackEndTime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOverdue != 1)
                {
                    // Hour-minute picker for the return arrival, formatted as HH:mm.
                    DatePickDialog dialog = new DatePickDialog(ExpertAppointmentActivity.this);
                    //设置上下年分限制
                    dialog.setYearLimt(5);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_HM);
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("HH:mm");
                    //设置选择回调
                    dialog.setOnChangeLisener(new OnChangeLisener() {
                        @Override
                        public void onChanged(Date date) {

                        }
                    });

                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            String strDate = DateUtils.formatDateToStr(date, "HH:mm");
                            tvBackEndTime.setText(strDate);
                        }
                    });
                    dialog.show();
                }
            }
        });

        /**
         * 提交按钮
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value goes in as a string, and views left blank send "" rather than being
                // left out of the request.
                Map<String,String> map = new HashMap<>();
                // appointmentId is null when the caller passed none and no booking was loaded; ""
                // is sent in that case.
                String _appointmentId = appointmentId;
                if(_appointmentId == null){
                    _appointmentId = "";
                }

                map.put("appointmentId", _appointmentId);     //预约ID 不为空  保存预约的时候需要用到
                // The user ID is read from the Data singleton at the moment of submitting.
                map.put("userId", Data.getInstance().userId); //用户的ID
                map.put("meetingId", meetingId);        //会议的ID
                map.put("expertId", expertId);                //专家ID
                // String concatenation turns each int flag into "1" or "0".
                map.put("isAccommodation",""+isAccommodation);//是否住宿
                map.put("isSend",""+ isSend);                 //是否接机
                map.put("isRecv",""+ isRecv);                 //是否送机
                map.put("type",""+ type);                     //1个人预约 2 陪同预约
                map.put("roomType",tvRoomType.getText().toString());     //酒店房间类型
                map.put("inDate",tvInDate.getText().toString());                   //入住时间
                map.put("outDate",tvOutDate.getText().toString());                 //退房时间
                map.put("goDate",tvGoDate.getText().toString());             //外场接机日期
                map.put("goBusNum",etGoBusNum.getText().toString());         //外场接机车次
                map.put("goStartAddr",etGoStartAddr.getText().toString());    //外场接机始发地
                map.put("goEndAddr",etGoEndAddr.getText().toString());      //外场接机到达地
                map.put("goStartTime",tvGoStartTime.getText().toString());   //外场接机出发时间
                map.put("goEndTime",tvGoEndTime.getText().toString());       //外场接机到达时间
                map.put("backDate",tvBackDate.getText().toString());           //外场送机日期
                map.put("backBusNum",etBackBusNum.getText().toString());     //外场送机车次
                map.put("backStartAddr",etBackStartAddr.getText().toString());    //外场送机始发地
                map.put("backEndAddr",etBackEndAddr.getText().toString());      //外场送机到达地
                map.put("backStartTime",tvBackStartTime.getText().toString());  //外场送机出发时间
                map.put("backEndTime",tvBackEndTime.getText().toString());    //外场送机到达时间
                // The HUD is held in a local so the callback, which captures it, dismisses this
                // same instance when the request ends.
                SVProgressHUD progressHUD = new SVProgressHUD(ExpertAppointmentActivity.this);
                progressHUD.showWithStatus("提交中...");

                OkHttp3Utils.getmInstance(ExpertAppointmentActivity.this).doPost(NetInterface.saveAppointment,
                        map,new OkHttp3Utils.NetCallback() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {

                                progressHUD.dismissImmediately();
                                // A successful transport call does not mean the save worked: the
                                // body is parsed into a map, and its "code" value, compared as a
                                // string, decides the outcome.
                                Map<String,Object> map = JsonUtils.parseJson(content);
                                String strCode =  map.get("code").toString();

                                // "100" counts as success; any other code is shown as an error
                                // using the server's "msg".
                                if("100".equals(strCode)){
                                    //保存成功，延迟后返回上一页
                                    String msg =  map.get("msg").toString();
                                    SVProgressHUD svProgressHUD = new SVProgressHUD(ExpertAppointmentActivity.this);
                                    svProgressHUD.showSuccessWithStatus(msg);
                                    // After 200 ms the activity returns RESULT_OK and finishes,
                                    // giving the success HUD a moment on screen before the page
                                    // closes.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    },200);

                                }else{
                                    // On a rejected save the activity stays open with all entered
                                    // values, so the user can correct them and submit again.
                                    String msg =  map.get("msg").toString();
                                    SVProgressHUD svProgressHUD = new SVProgressHUD(ExpertAppointmentActivity.this);
                                    svProgressHUD.showErrorWithStatus(msg);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // A transport failure dismisses the HUD with its normal animation
                                // and shows the message as a toast; the form stays filled in for a
                                // retry.
                                progressHUD.dismiss();
                                Toast.makeText(ExpertAppointmentActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
    //处理控件上的延迟
    Handler handler = new Handler();

    /**
     * 加载专家信息
     */
    private void loadData(){
        // Sends only expertId and shows no progress HUD, unlike loadAppointment and submit.
        Map<String,String> map = new HashMap<>();
        map.put("expertId", expertId);
        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getExpert,
                map,new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        Map<String,Object> map = JsonUtils.parseJson(content);
                        String strCode =  map.get("code").toString();
                        if("100".equals(strCode)){

                            // The cast relies on JsonUtils.parseJson turning the nested "result"
                            // object into a Map.
                            Map<String,Object> result =  (Map<String,Object>)map.get("result");
                            tvName.setText(result.get("name").toString());

                            // A null or empty sex shows "男"; otherwise the value is parsed as an
                            // integer, where 1 shows "男" and any other number, for example 2 or 0,
                            // shows "女".
                            if(result.get("sex") ==null || "".equals(result.get("sex").toString())){
                                tvSex.setText("男");
                            }else{
                                tvSex.setText(Integer.parseInt(result.get("sex").toString())==1 ? "男" : "女");
                            }
                            // Province and city show the raw provinceId and areaId values exactly
                            // as the server sends them.
                            tvProvince.setText(result.get("provinceId").toString());
                            tvCity.setText(result.get("areaId").toString());
                            tvHospital.setText(result.get("hospitalName").toString());
                            tvDepartment.setText(result.get("departpartName").toString());
                            tvPost.setText(result.get("post").toString());

                        }else{

                            // On a non-100 code the profile fields stay blank, as they were
                            // cleared in onCreate, and the server's msg is shown.
                            String msg =  map.get("msg").toString();
                            SVProgressHUD svProgressHUD = new SVProgressHUD(ExpertAppointmentActivity.this);
                            svProgressHUD.showErrorWithStatus(msg);

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Nothing else to undo here, since this request opened no HUD.
                        Toast.makeText(ExpertAppointmentActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 加载预约信息
     */
    private void loadAppointment(){
        // A null ID becomes "", so a type 2 request identifies the booking only by meetingId, type
        // and userId.
        String _appointmentId = appointmentId;
        if(_appointmentId == null){
            _appointmentId  = "";
        }
        Map<String,String> map = new HashMap<>();
        map.put("appointmentId", _appointmentId);
        map.put("meetingId", meetingId);
        map.put("type",""+type);
        map.put("userId", Data.getInstance().userId);
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");
        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getAppointment,
                map,new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        // The HUD is dismissed before the code is checked, so it closes on every
                        // response, including the early return for "101".
                        progressHUD.dismissImmediately();
                        Map<String,Object> map = JsonUtils.parseJson(content);
                        String strCode =  map.get("code").toString();
                        // "101" returns silently: the form keeps its defaults and no error is
                        // shown, unlike the other non-100 codes handled below.
                        if("101".equals(strCode)){
                          return;
                        }
                        if("100".equals(strCode)){

                            // result holds the stored booking; its appointmentId is copied into
                            // the field so a later submit sends it.
                            Map<String,Object> result =  (Map<String,Object>)map.get("result");
                            /*预约ID*/
                             appointmentId = result.get("appointmentId").toString();

                             // Each flag is parsed as an int, and the blocks below normalise it: 0
                             // stays 0, while any other value, for example 2, becomes 1 with the
                             // "yes" image checked, matching what the toggles would set.
                             isAccommodation = Integer.parseInt(result.get("isAccommodation").toString());
                             isSend = Integer.parseInt(result.get("isSend").toString());
                             isRecv = Integer.parseInt(result.get("isRecv").toString());


                             if(isAccommodation == 0){
                                ivAccommodationOn.setImageResource(R.drawable.ckoff);
                                ivAccommodationOff.setImageResource(R.drawable.ckon);
                                isAccommodation = 0;
                            }else{
                                ivAccommodationOn.setImageResource(R.drawable.ckon);
                                ivAccommodationOff.setImageResource(R.drawable.ckoff);
                                isAccommodation  = 1;
                            }

                             if(isSend == 0){
                                ivSendOn.setImageResource(R.drawable.ckoff);
                                ivSendOff.setImageResource(R.drawable.ckon);
                                isSend  = 0;
                            }else{
                                ivSendOn.setImageResource(R.drawable.ckon);
                                ivSendOff.setImageResource(R.drawable.ckoff);
                                isSend  = 1;
                            }


                             if(isRecv == 0){
                                ivRecvOn.setImageResource(R.drawable.ckoff);
                                ivRecvOff.setImageResource(R.drawable.ckon);
                                isRecv  = 0;
                            }else{
                                ivRecvOn.setImageResource(R.drawable.ckon);
                                ivRecvOff.setImageResource(R.drawable.ckoff);
                                isRecv  = 1;
                            }

                            // Every text view is overwritten with the server's value through
                            // toString; locked EditTexts still show the loaded text, because
                            // setText is not blocked by focusability.
                            tvRoomType.setText(result.get("roomType").toString());
                            tvInDate.setText(result.get("inDate").toString());
                            tvOutDate.setText(result.get("outDate").toString());

                            tvGoDate.setText(result.get("goDate").toString());
                            etGoBusNum.setText(result.get("goBusNum").toString());
                            etGoStartAddr.setText(result.get("goStartAddr").toString());
                            etGoEndAddr.setText(result.get("goEndAddr").toString());
                            tvGoStartTime.setText(result.get("goStartTime").toString());
                            tvGoEndTime.setText(result.get("goEndTime").toString());

                            tvBackDate.setText(result.get("backDate").toString());
                            etBackBusNum.setText(result.get("backBusNum").toString());
                            etBackStartAddr.setText(result.get("backStartAddr").toString());
                            etBackEndAddr.setText(result.get("backEndAddr").toString());
                           tvBackStartTime.setText(result.get("backStartTime").toString());
                           tvBackEndTime.setText(result.get("backEndTime").toString());


                        }else{

                            // Other codes show the server's msg, and the form keeps whatever
                            // values it already had.
                            String msg =  map.get("msg").toString();
                            SVProgressHUD svProgressHUD = new SVProgressHUD(ExpertAppointmentActivity.this);
                            svProgressHUD.showErrorWithStatus(msg);

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Same failure handling as submit: the HUD is dismissed, the message is
                        // shown as a toast, and the form keeps its current values.
                        progressHUD.dismiss();
                        Toast.makeText(ExpertAppointmentActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

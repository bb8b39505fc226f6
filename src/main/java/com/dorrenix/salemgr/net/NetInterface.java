/*
 * Builds each endpoint URL the screens post to by appending a "group/action" path to
 * Define.SERVICE_URL, so the base must end with a slash or the two parts run together. SERVICE_URL
 * is read at runtime rather than being a literal, so these strings are fixed when the interface is
 * first initialized, and a later change to the property does not alter them. Screens pass one of
 * these constants to OkHttp3Utils.doPost along with a form map, as BaiBaoActivity and
 * DetailActivity do.
 */
package com.dorrenix.salemgr.net;

import com.dorrenix.salemgr.config.Define;

public interface NetInterface {

    /**登录*/
    public static final String loginUrl = Define.SERVICE_URL+"user/login";
    /**保存消息反馈*/
    public static final String sendMsg = Define.SERVICE_URL+"user/sendMsg";
    /**获取个人中心信息*/
    public static final String getUser = Define.SERVICE_URL+"user/getUser";
    /**获取消息反馈*/
    public static final String getMessageList = Define.SERVICE_URL+"user/getMessageList";
    /**
     * Message, score and password endpoints sit under the same "user/" group as login, and their
     * request fields are set by whichever screen calls them.
     */
    public static final String messagehtml = Define.SERVICE_URL+"user/messagehtml";
    public static final String getScoreList = Define.SERVICE_URL+"user/getScoreList";
    public static final String setPwd = Define.SERVICE_URL+"user/setPwd";
    public static final String findPwd = Define.SERVICE_URL+"user/findPwd";


    /**首页获取文献*/
    public static final String getDocList = Define.SERVICE_URL+"doc/getDocList";
    /**文献详情*/
    public static final String getDocDetail = Define.SERVICE_URL+"doc/getDocDetail";
    /**文献下载申请*/
    public static final String reqDocDownLoad = Define.SERVICE_URL+"doc/reqDocDownLoad";
    /**保存问题*/
    public static final String addQuestion = Define.SERVICE_URL+"doc/addQuestion";
    /**产品类别*/
    public static final String getProductList = Define.SERVICE_URL+"doc/getProductList";
    /**获取问卷*/
    public static final String getQuestionList = Define.SERVICE_URL+"doc/getQuestionList";
    /**获取文献下载记录*/
    public static final String getDownloadList = Define.SERVICE_URL+"doc/getDownloadList";



    /**医学会议接口*/
    //会议列表
    public static final String getMeetingList = Define.SERVICE_URL+"meeting/getMeetingList";

    //会议详情
    public static final String getMeetingDetail = Define.SERVICE_URL+"meeting/getMeetingDetail";

    //会议天
    public static final String getMeetingDaysList = Define.SERVICE_URL+"meeting/getMeetingDaysList";

    //嘉宾
    public static final String getMeetingExpertList = Define.SERVICE_URL+"meeting/getMeetingExpertList";

    //专家库
    public static final String getExpertList = Define.SERVICE_URL+"meeting/getExpertList";

    public static final String getExpert = Define.SERVICE_URL+"meeting/getExpert";


    //预约列表
    public static final String getAppointment = Define.SERVICE_URL+"meeting/getAppointment";

    //预约
    public static final String saveAppointment = Define.SERVICE_URL+"meeting/saveAppointment";

    public static final String addMeetingExpert = Define.SERVICE_URL+"meeting/addMeetingExpert";



    /**白皮书*/
    public static final String getBbTypeList = Define.SERVICE_URL+"user/getBbTypeList";
    /**
     * The white-paper lists also sit under "user/". BaiBaoTypeActivity loads getBbTypeList, and
     * BaiBaoActivity loads getBaiBaoList filtered by bbTypeId.
     */
    public static final String getBaiBaoList = Define.SERVICE_URL+"user/getBaiBaoList";

}

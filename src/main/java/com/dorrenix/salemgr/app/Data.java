/*
 * Holds app-wide state in one shared instance, created on first use: the logged-in user id, which
 * DetailActivity sends with its requests, and several untyped lists that start empty.
 */
package com.dorrenix.salemgr.app;

import java.util.ArrayList;
import java.util.List;

/**
 * APP单例全局数据
 */
public class Data {

    public static Data mData = null;

    public static Data getInstance(){
        if(mData == null) {
            mData = new Data();
        }
        return mData;
    }

    //登录信息
    public String userId;

    public List listProduct = new ArrayList();
    public List listKeywords = new ArrayList();
    public List listAttr = new ArrayList();
    public List listDepartment = new ArrayList();
    public List listActiveType = new ArrayList();

    public List listLiterature = new ArrayList();
}

/*
 * Reuses the category list's single-line row, but reads each row's label from the name key instead
 * of typeName.
 */
package com.dorrenix.salemgr.adapter;

import android.content.Context;

import java.util.List;

/**
 * 白皮书: a row of user/getBaiBaoList (name).
 */
public class BaiBaoAdapter extends BaiBaoTypeAdapter
{
    public BaiBaoAdapter(Context context, List listData)
    {
        super(context, listData);
        nameKey = "name";
    }
}

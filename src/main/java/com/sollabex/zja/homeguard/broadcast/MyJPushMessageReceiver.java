/*
 * Handles JPush operation results. An alias result with an empty alias causes the alias to be set
 * again from the stored phone number. Every alias, tag and tag-check result is then forwarded to
 * the JPushDispatcher singleton before the base receiver's handler runs.
 */
package com.sollabex.zja.homeguard.broadcast;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.sollabex.zja.homeguard.util.JPushDispatcher;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // An empty alias is set again from the stored phone number, if one is stored (none after a
        // logout). The sequence number is characters 1 to 4 of it, so "12345678901" gives 2345.
        if(StringUtils.isEmpty(jPushMessage.getAlias())
                && !StringUtils.isEmpty(PrefsUtil.getString(context,"myPhone",""))){
            //如果alias为空，重新设置Alias
            String phoneNum = PrefsUtil.getString(context,"myPhone","");
            String alias = phoneNum.substring(1,5);
            JPushInterface.setAlias(context,Integer.parseInt(alias),phoneNum);
        }

        // Forwarding happens for every result, including an empty-alias one that has just
        // triggered a new setAlias call, whose outcome comes back through this callback later.
        JPushDispatcher.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context,jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushDispatcher.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushDispatcher.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}

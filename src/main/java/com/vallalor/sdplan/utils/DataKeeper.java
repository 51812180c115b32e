/*
 * Persists login state and cached server responses in one SharedPreferences file, and copies them
 * to and from static fields of Global and NetworkUtils. save writes the in-memory globals, recover
 * reads them back and sets isRecoverSuccess, and clear wipes the login keys and the session.
 * Response objects are stored as fastjson strings and parsed back on read, so their classes must
 * stay serializable by fastjson. The single-item save and get methods write or reload one value
 * without touching the rest.
 */
package com.vallalor.sdplan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.CommonConfig;
import com.vallalor.common.LogUtils;
import com.vallalor.common.NetworkUtils;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.bean.resp.IndexUserInfoResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.UsrTotalAssetsResp;

public class DataKeeper {

    /**
     * Every method opens this same file, so the custom keys from saveValue share one namespace
     * with the fixed keys below.
     */
    private static final String PREFERENCES_NAME = "__DataKeeper";

    /*---------------------------公共数据-----------*/
    public static boolean isRecoverSuccess = false;// 是否恢复成功

    /**
     * 恢复系统在保存时所有数据
     */
    public static void recover(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

        // Missing keys read as null, so on a first launch the user fields stay null.
        Global.TOKEN_ID = preferences.getString("TOKEN_ID", null);
        Global.USER_NO = preferences.getString("USER_NO", null);
        Global.USER_NAME = preferences.getString("USER_NAME", null);

        String strUserInfo = preferences.getString("loginInitResp", null);
        // A missing or empty string sets the global to null rather than leaving an older object in
        // place.
        if(!Utils.isEmpty(strUserInfo)){
            Global.loginInitResp = JSON.parseObject(strUserInfo, LoginInitResp.class);
        }else{
            Global.loginInitResp = null;
        }

        String strIndexUserInfoResp = preferences.getString("indexUserInfoResp", null);
        if(!Utils.isEmpty(strIndexUserInfoResp)){
            Global.indexUserInfoResp = JSON.parseObject(strIndexUserInfoResp, UsrTotalAssetsResp.class);
        }else{
            Global.indexUserInfoResp = null;
        }
        // Set even when every stored value was absent; it only records that recovery ran.
        isRecoverSuccess = true;

        // The session is written by saveSession and clear, never by save, so this reads what one
        // of those last committed.
        NetworkUtils.SESSION = preferences.getString("Session", null);

        LogUtils.debug("DataKeeper.recover()");
    }

    /**
     * 保存系统所有需要恢复的数据
     */
    public static void save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        // On Android, putString with null removes the key, so null globals erase their stored
        // values.
        editor.putString("TOKEN_ID", Global.TOKEN_ID);
        editor.putString("USER_NO", Global.USER_NO);
        editor.putString("USER_NAME", Global.USER_NAME);
        editor.putString("MOBLIE", Global.MOBLIE);

        editor.putString("PUSH_ID", CommonConfig.PUSH_ID);

        //登陆的鉴权信息
        if(Global.loginInitResp!=null){
            editor.putString("loginInitResp", JSON.toJSONString(Global.loginInitResp));
        }

        //资产信息
        if(Global.indexUserInfoResp!=null){
            editor.putString("indexUserInfoResp", JSON.toJSONString(Global.indexUserInfoResp));
        }

        // commit writes synchronously and blocks the caller until the file is stored.
        editor.commit();
    }

    /**
     * 清除保存的登录数据
     */

    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("TOKEN_ID", null);
        editor.putString("USER_NO", null);
        editor.putString("USER_NAME", null);
        // The mobile number is rewritten with its current value rather than cleared, so it
        // outlives this reset.
        editor.putString("MOBLIE", Global.MOBLIE);

        //登陆的鉴权信息
        editor.putString("loginInitResp", null);

        //资产信息
        editor.putString("indexUserInfoResp", null);

        // The in-memory session is dropped together with the stored one, so later requests carry
        // none.
        NetworkUtils.SESSION = null;
        editor.putString("Session", null);
        editor.commit();
    }

    public static IndexUserInfoResp getIndexUserInfoResp(Context context){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        String strIndexUserInfoResp = preferences.getString("indexUserInfoResp", null);
        // Replaces the global only when a stored value exists; otherwise the global keeps its
        // current contents.
        if(!Utils.isEmpty(strIndexUserInfoResp)){
            Global.indexUserInfoResp = JSON.parseObject(strIndexUserInfoResp, UsrTotalAssetsResp.class);
        }

        return null;
    }

    public static void saveIndexUserInfoResp(Context context){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        // Unlike save, a null global here removes the stored entry.
        if(Global.indexUserInfoResp==null){
            editor.putString("indexUserInfoResp", null);
        }else{
            editor.putString("indexUserInfoResp", JSON.toJSONString(Global.indexUserInfoResp));
        }

        editor.commit();
    }

    public static LoginInitResp getLoginInitResp(Context context){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        String strUserInfo = preferences.getString("loginInitResp", null);
        if(!Utils.isEmpty(strUserInfo)){
            // If nothing is stored, the global is returned as it already was, which may be null.
            Global.loginInitResp = JSON.parseObject(strUserInfo, LoginInitResp.class);
        }

        return Global.loginInitResp;
    }

    public static void saveLoginInitResp(Context context){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        if(Global.loginInitResp==null){
            editor.putString("loginInitResp", null);
        }else{
            editor.putString("loginInitResp", JSON.toJSONString(Global.loginInitResp));
        }

        editor.commit();
    }
    public static void saveSession(Context context){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        if(NetworkUtils.SESSION==null){
            editor.putString("Session", null);
        }else{
            editor.putString("Session", NetworkUtils.SESSION);
        }

        editor.commit();
    }

    /**
     * 保存自定义key值的值
     */
    public static void saveValue(Context context,String key,Boolean value){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        // The Boolean is unboxed here, so a null value throws NullPointerException.
        editor.putBoolean(key, value);

        editor.commit();
    }

    public static boolean getBooleanValue(Context context,String key){
        SharedPreferences preferences =  context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Keys that were never saved read as false.
        return preferences.getBoolean(key, false);
    }
}

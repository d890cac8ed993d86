/*
 * Base screen for the SDK's activities. onCreate runs a fixed sequence: it registers the activity
 * with MiguActivityManager, then calls the subclass hooks initParams, setContentView, initView and
 * setListener. onDestroy unregisters it and closes any open progress dialog. Async results arrive
 * through callbackAsyncResult and are passed to the overridable handleAsyncResult.
 * loadUIPramasByAppid picks the theme color and logo name from the appid.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.dialog.CustomProgressDialog;
import com.cmcc.migusso.utils.LogUtil;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * 进度提示框
     */
    protected CustomProgressDialog dialog;
    /**
     * Assigned only after initParams returns, so it is still null inside initParams.
     */
    protected Context mContext;
    /**
     * 缓存主布局文件
     */
    protected View view;
    /**
     * 未匹配到已知appid时为true
     */
    protected boolean isFree=false;
    /**
     * 主题色
     */
    protected int mThemeColor;
    /**
     * Logo文件字符串
     */
    protected String mLogoStr;

    protected abstract void initParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, because a window feature cannot be requested
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removed again in onDestroy, so the manager lists only activities that are still alive.
        MiguActivityManager.getInstance().addActivity(this);
        initParams();
        mContext = this;
        // This calls the abstract no-argument overload. The View it returns is kept in view for
        // getView, then installed as the window content.
        view = setContentView();
        setContentView(view);
        initView();
        setListener();
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回布局文件
     *
     * @return
     */
    protected abstract View setContentView();

    protected abstract void initView();

    protected abstract void setListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MiguActivityManager.getInstance().removeActivity(this);

        // Nulled after dismissal so that a later showProgressDialog builds a fresh dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

    public View getView() {
        return view;
    }

    /**
     * 显示进度提示框
     */
    protected void showProgressDialog() {
        // Created lazily and reused until dismissed, so repeated calls never stack dialogs.
        if (dialog == null) {
            dialog = new CustomProgressDialog(mContext);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消进度提示框
     */
    protected void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * 显示toast
     *
     * @param content
     */
    protected void showToast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }


    /**
     * 每个子类根据自己的actvity结果判断做进一步处理
     *
     * @param result
     */
    protected void handleAsyncResult(JSONObject result) {
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * 回调异步结果
     *
     * @param result
     */
    public void callbackAsyncResult(JSONObject result) {
        LogUtil.debug("Current Top activity : " + getClass().getSimpleName() + ". start handle asyncResult");
        // The default handler ignores the result; subclasses override it to react.
        handleAsyncResult(result);
    }

    /**
     * 根据appid加载主题色和logo
     *
     * @param appid
     */
    protected void loadUIPramasByAppid(String appid){
        // An empty or null appid sets the color to gray but leaves mLogoStr and isFree unchanged.
        if(TextUtils.isEmpty(appid)){
            mThemeColor = Color.GRAY;
            return;
        }
        // Matching is by substring and the branches are tested in order, so the first match wins.
        // For example, "x012400x" fails the first branch and matches the second, giving the anime
        // color and "logo_anime".
        if(appid.contains("206004") || appid.contains("012500") || appid.contains("100000")){//游戏
            mThemeColor = MiguUIConstants.COLOR_MIGU_GAME;
            mLogoStr = "logo_game";
        }else  if(appid.contains("205004") || appid.contains("012400")){//动漫
            mThemeColor = MiguUIConstants.COLOR_MIGU_ANIME;
            mLogoStr = "logo_anime";
        }else  if(appid.contains("220006") || appid.contains("012100")){//音乐
            mThemeColor = MiguUIConstants.COLOR_MIGU_MUSIC;
            mLogoStr = "logo_music";
        }else  if(appid.contains("203005") || appid.contains("012300")){//视频
            mThemeColor = MiguUIConstants.COLOR_MIGU_VIDEO;
            mLogoStr = "logo_video";
        }else  if(appid.contains("204001") || appid.contains("012200")){//阅读
            mThemeColor = MiguUIConstants.COLOR_MIGU_READ;
            mLogoStr = "logo_read";
        }else {
            // No known id was found, so the gray theme is used with an empty logo name and isFree
            // is set to true.
            mThemeColor = Color.GRAY;
            mLogoStr = "";
            isFree = true;
        }
    }
}

/*
 * Builds an account-settings screen entirely in code, fills its avatar, nickname, phone, email and
 * login-password rows from a user-info query, and lets the user change the avatar, nickname, phone
 * and password. initParams fetches the app id, key, AuthnHelper and login id, setContentView
 * builds the view tree, and initView runs the query, whose TokenListener stores the profile fields
 * and posts a message to mHandler on the main looper, which then writes the row labels. Row taps
 * start child activities with request codes, and onActivityResult routes each returned result to a
 * small updater that rewrites the shared field and its label. The avatar path runs in order:
 * initAvatarStorePath, then camera or picker, then the system crop screen, then upLoadAvatar, then
 * a handler message that reloads the image.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.AvatarWorkTask;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.ChangeAvatarDialog;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CircleImageView;
import com.cmcc.migusso.sdk.view.SimpleToast;
import com.cmcc.migusso.sdk.view.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Account screen whose profile fields (avatarUrl, nickName, msisdn, email, implicit, mUserName)
 * are shared by the query callback, mHandler, the row click listeners and onActivityResult.
 */
public class UserManageActivity extends BaseActivity
{
    private static final String TAG = "UserManageActivity";
    /**
     * Left inset, in dp, of each row's caption; ResUtil.dp2px converts it to pixels when the
     * layout params are built.
     */
    private static final float MARGIN_LEFT = 25;
    private static final float EDIT_MARGIN_LEFT = 17;
    private static final float MARGIN_TOP = 5;
    /**
     * Arrow views need ids because each state label and the avatar image is placed LEFT_OF its
     * row's arrow, and RelativeLayout resolves those rules by sibling view id.
     */
    private static final int portraitArrowIvId = R.id.portrait_arrow;
    private static final int nickNameArrowIvId = R.id.nickname_arrow;
    private static final int phoneArrowIvId = R.id.phone_arrow;
    private static final int emailArrowIvId = R.id.email_arrow;
    private static final int loginPwdArrowIvId = R.id.loginPwd_arrow;
    private static final int exitLoginBtnId = R.id.exit_login;
    private static final int portraitRLId = R.id.portrait_rl;
    private static final int nickNameRLId = R.id.nickname_rl;
    private static final int phoneNumRLId = R.id.phonenum_rl;
    private static final int emailRLId = R.id.email_rl;
    private static final int loginPwdRLId = R.id.loginPwd_rl;
    private static final int rightImgvId = R.id.rightbtn;
    private static final int logoImgvId = R.id.migulogo;
    /**
     * Values for Message.what; the query and upload callbacks post these, and
     * mHandler.handleMessage switches on them.
     */
    private static final int QUERY_USERINFO_SUCESS = 17;
    private static final int QUERY_USERINFO_ERROR = 18;
    private static final int UPLOAD_AVATAR_SUCCESS = 20;
    private static final int UPLOAD_AVATAR_ERROR = 21;
    private static final int UPLOAD_AVATAR_OTHER_ERROR = 22;
    /**
     * Request codes for the child screens; they are kept apart from REQUESTCODE_PICK/TAKE/CROP (0
     * to 2) so one switch in onActivityResult can tell every result apart.
     */
    private static final int START_NICKNAME = 0x61;
    private static final int START_BIND_PHONE = 0x62;
    private static final int START_VERTIFY_OLD_PHONE = 0x63;
    private static final int START_CHANGEPWD = 0x65;
    private static final int START_SETPWD = 0x66;


    private TitleBar titleBar;
    private RelativeLayout avatarRL;
    private CircleImageView avatarIv;
    private RelativeLayout nickNameRL;
    private TextView nickNameStateTv;
    private RelativeLayout phoneNumRL;
    private TextView phoneStateTv;
    private RelativeLayout emailRL;
    private TextView emailStateTv;
    private RelativeLayout loginPwdRL;
    private TextView loginPwdStateTv;
    private CircleButton exitLoginBtn;
    private String mAppid;
    private String mAppkey;
    private String mUserName;
    private AuthnHelper mAuthnHelper;
    private StateListDrawable stateListDrawable;
    /**
     * Last known profile values, first set from the query result and later overwritten by
     * child-screen results; implicit is read as a flag, where "1" routes the password row to
     * SetPasswordActivity, "0" to ChangePasswordActivity, and any other value leaves the row doing
     * nothing.
     */
    private String avatarUrl, nickName, msisdn, email, implicit;
    
    /**
     * Both URIs stay null until initAvatarStorePath runs on the first avatar-row tap; the camera,
     * crop and upload steps all read them.
     */
    private Uri captureAvatarUri, cropAvatarUri;
    private File avatarDir;
    /**
     * Request codes for the three avatar steps: gallery pick, camera capture, then crop.
     */
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_CROP = 2;
    /**
     * Fixed file names inside avatarDir, so each new capture or crop overwrites the previous file
     * of the same name.
     */
    private static final String captureFile = "miguAvatarImage.jpg";
    private static final String cropFile = "cropAvatarImage.jpg";
    private ChangeAvatarDialog avatarDialog;
    
    @Override
    protected void initParams()
    {
        mAppid = MiguUI.getInstance().getAppid();
        loadUIPramasByAppid(mAppid);        
        
        mAppkey = MiguUI.getInstance().getAppkey();
        
        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
        
        // A theme color of 0 from MiguUI counts as "not configured": with getThemeColor() == 0 the
        // existing mThemeColor is kept, and any non-zero value replaces it.
        if (isFree) {
            mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
        }
        // The "LoginId" extra becomes the user name sent with the query, the avatar upload and the
        // child screens; updateBindPhoneNum can later replace it with the newly bound number.
        mUserName = getIntent().getStringExtra("LoginId");
        
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initView()
    {
        // Without a helper no query is sent, so every state label keeps the empty text it was
        // built with.
        if (mAuthnHelper == null){
            return;
        }
        // The listener never touches views directly; it stores fields and posts to mHandler, which
        // runs on the main looper, so label updates happen on the UI thread whichever thread
        // delivers the callback.
        mAuthnHelper.queryUserInfo(mAppid, mAppkey, mUserName, new TokenListener(){

            @Override
            public void onGetTokenComplete(JSONObject jsonObject)
            {
                parseQueryUserInfoResult(jsonObject);
            }
            
            private void parseQueryUserInfoResult(JSONObject jsonObject){
                // optInt returns 0 when "resultCode" is absent, and that 0 is then compared
                // against the success code like any other value.
                int resultCode = jsonObject.optInt("resultCode");
                if (resultCode == AuthnConstants.CLIENT_CODE_SUCCESS) {
                    // The fields are written before the message is sent, so initUserStateViews
                    // reads them already filled in.
                    avatarUrl = jsonObject.optString("avatar");
                    nickName = jsonObject.optString("nickname");
                    msisdn = jsonObject.optString("msisdn");
                    email = jsonObject.optString("email");
                    implicit = jsonObject.optString("implicit");
                    mHandler.sendEmptyMessage(QUERY_USERINFO_SUCESS);
                }else{
                    // On failure the code travels in arg1 and the server text in obj; the handler
                    // only logs them.
                    String resultString = jsonObject.optString("resultString");
                    Message message = Message.obtain();
                    message.what = QUERY_USERINFO_ERROR;
                    message.arg1 = resultCode;
                    message.obj = resultString;
                    mHandler.sendMessage(message);
                }
            }
            
        });
    }
    
    /**
     * Bound to the main looper so every branch may update views; it handles both the query
     * messages and the avatar-upload messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg)
        {
            // Runs for every message, so the progress dialog shown by upLoadAvatar closes whether
            // the upload succeeds or fails.
            dismissProgressDialog();
            switch(msg.what){
                // A failed query is only logged; the rows keep their initial empty labels and the
                // default avatar.
                case QUERY_USERINFO_ERROR:
                    if (msg.obj != null){
                        LogUtil.debug("Query UserInfo Error ", "resultCode : " + msg.arg1 + " resultString \uff1a"+ msg.obj.toString());
                    }
                    
                    break;
                case QUERY_USERINFO_SUCESS:
                    
                    initUserStateViews();
                    
                    break;
                case UPLOAD_AVATAR_SUCCESS:
                    // Positions the toast horizontally at 0 and vertically 60 dp below the bottom
                    // edge of the password row.
                    new SimpleToast(mContext, "\u65b0\u5934\u50cf\u5df2\u4e0a\u4f20")
                            .show(0, loginPwdRL.getBottom() +  ResUtil.dp2px(mContext, 60));
                    
                    // set new avatar ui view
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
                        avatarUrl = msg.obj.toString();
                        // Passes true here, whereas the initial load in initUserStateViews passes
                        // false.
                        new AvatarWorkTask(mContext, avatarIv, avatarUrl).execute(true);
                    }
                    break;
                // Both failure kinds show the same dialog; the code and text the parse step packs
                // into arg1 and obj are not shown to the user.
                case UPLOAD_AVATAR_ERROR:
                case UPLOAD_AVATAR_OTHER_ERROR:
                    new CommonReminderDialog(mContext, "\u5934\u50cf\u4e0a\u4f20\u5931\u8d25", "\u7f51\u7edc\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~", false).show();
                    break;
                
            }
        }
        
        // Each of nickname, phone and email shows its value in grey (0xff727272) when non-empty,
        // and otherwise shows a fixed placeholder in the theme color, so the theme color marks a
        // field that is still empty.
        void initUserStateViews()
        {
            if (!TextUtils.isEmpty(nickName)){
                nickNameStateTv.setText(nickName);
                nickNameStateTv.setTextColor(0xff727272);
            }else{
                nickNameStateTv.setText("\u672a\u8bbe\u7f6e");
                nickNameStateTv.setTextColor(mThemeColor);
            }
            
            if (!TextUtils.isEmpty(msisdn)){
                phoneStateTv.setText(msisdn);
                phoneStateTv.setTextColor(0xff727272);
            }else{
                phoneStateTv.setText("\u672a\u7ed1\u5b9a");
                phoneStateTv.setTextColor(mThemeColor);
            }
            
            if (!TextUtils.isEmpty(email)){
                emailStateTv.setText(email);
                emailStateTv.setTextColor(0xff727272);
            }else{
                emailStateTv.setText("\u672a\u7ed1\u5b9a");
                emailStateTv.setTextColor(mThemeColor);
            }
            
            // An empty implicit leaves the password label untouched; "1" shows the placeholder in
            // the theme color, and any other non-empty value shows the grey label.
            if (!TextUtils.isEmpty(implicit)){
                if (implicit.equals("1")){
                    loginPwdStateTv.setText("\u672a\u8bbe\u7f6e");
                    loginPwdStateTv.setTextColor(mThemeColor);
                }
                else{
                    loginPwdStateTv.setText("\u5df2\u8bbe\u7f6e");
                    loginPwdStateTv.setTextColor(0xff727272);
                }
            }
            
            // Without an avatar URL the default asset image set in setContentView stays in place.
            if (!TextUtils.isEmpty(avatarUrl)){
                new AvatarWorkTask(mContext, avatarIv, avatarUrl).execute(false);
            }
        }
    };
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are routed; cancelled or failed child screens change nothing here
        // and go straight to super.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUESTCODE_PICK:
                    // For a gallery pick, the chosen image's URI arrives in the result intent and
                    // is handed to the crop screen.
                    startPhotoZoom(data.getData());
                    break;
                case REQUESTCODE_TAKE:
                    // The camera wrote its image to captureAvatarUri through EXTRA_OUTPUT, so the
                    // result intent is not read.
                    startPhotoZoom(captureAvatarUri);
                    break;
                case REQUESTCODE_CROP:
                    // The crop screen wrote its output to cropAvatarUri, which is then uploaded.
                    getCropImg(cropAvatarUri);
                    break;
                case START_NICKNAME:
                    updateNickName(data);
                    break;
                // The bind flow and the verify-old-phone flow both return the new number under the
                // same extra, so one updater serves both.
                case START_BIND_PHONE:
                    updateBindPhoneNum(data);
                    break;
                case START_VERTIFY_OLD_PHONE:
                    updateBindPhoneNum(data);
                    break;
                case START_SETPWD:
                    updateSettedPwd(data);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The field is overwritten even with an empty or missing extra, but the label changes only
     * when the new nickname is non-empty.
     */
    private void updateNickName(Intent data){
        if (data == null){
            return;
        }
        
        nickName = data.getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)){
            nickNameStateTv.setText(nickName);
            nickNameStateTv.setTextColor(0xff727272);
        }
    }
    
    private void updateBindPhoneNum(Intent data){
        if (data == null){
            return;
        }
        
        // The new number also becomes the user name for later uploads and child screens; if the
        // extra is absent both fields become null and the label keeps its old text.
        msisdn = data.getStringExtra("newbindphone");
        mUserName = msisdn;
        if (!TextUtils.isEmpty(msisdn)){
            phoneStateTv.setText(msisdn);
            phoneStateTv.setTextColor(0xff727272);
        }
         
    }
    
    private void updateSettedPwd(Intent data){
        if (data == null){
            return;
        }
        // A missing extra reads as false, so the row falls back to the not-set state with implicit
        // "1".
        boolean settedPwd = data.getBooleanExtra("settedPwd", false);
        
        if (settedPwd){
            implicit = "0";
            loginPwdStateTv.setText("\u5df2\u8bbe\u7f6e");
            loginPwdStateTv.setTextColor(0xff727272);
        }else{
            implicit = "1";
            loginPwdStateTv.setText("\u672a\u8bbe\u7f6e");
            loginPwdStateTv.setTextColor(mThemeColor);
        }
    }

    /**
     * Launches the system crop screen on the given image with a 1:1 aspect and a 256x256 output;
     * with return-data false and EXTRA_OUTPUT set, the cropped JPEG is written to cropAvatarUri
     * instead of being returned in the intent. The result comes back as REQUESTCODE_CROP.
     */
    public void startPhotoZoom(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropAvatarUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUESTCODE_CROP);
    }    

    /**
     * Takes the crop output URI, deletes the camera capture file, then uploads the cropped file by
     * its path.
     */
    private void getCropImg(Uri uri) {
        if (uri == null) {
            LogUtil.error(" captureAvatarUri in empty");
            return;
        }

        // the camera capture is no longer needed once it has been cropped
        File captureAvatarFile = new File(captureAvatarUri.getPath());
        // The exists check covers the gallery path, where no capture file was ever written.
        if (captureAvatarFile.exists()) {
            boolean deleted = captureAvatarFile.delete();
            LogUtil.debug("delete captureAvatarFile", deleted + "");
        }

        if (uri != null
                && !TextUtils.isEmpty(uri.getPath())) {
            upLoadAvatar(uri.getPath());
        }
    }
    
    /**
     * Shows the progress dialog before the asynchronous upload; mHandler dismisses it when the
     * result message arrives.
     */
    private void upLoadAvatar(String filePath) {
        LogUtil.debug("avatar filePath ", filePath.toString());
        showProgressDialog();
        if (mAuthnHelper != null) {
            mAuthnHelper.upLoadAvatar(mAppid, mAppkey, mUserName, filePath,
                    new TokenListener() {

                        @Override
                        public void onGetTokenComplete(JSONObject responseObj) {
                            parseUpLoadAvatarResult(responseObj);
                        }
                    });
        }
    }
    
    /**
     * Sorts the upload response into three outcomes: a null response or a transport-level code (no
     * response, non-200, no result code, network error or network disabled) posts
     * UPLOAD_AVATAR_OTHER_ERROR; any other non-success code posts UPLOAD_AVATAR_ERROR with the
     * code in arg1; success posts the new avatar URL.
     */
    private void parseUpLoadAvatarResult(JSONObject jsonObject) {
        if (jsonObject == null){
            Message msg = Message.obtain();
            msg.what = UPLOAD_AVATAR_OTHER_ERROR;            
            mHandler.sendMessage(msg);
            return;
        }
        
        // A missing resultCode defaults to -1, so it falls through to the generic error branch
        // unless -1 equals one of the listed codes.
        int resultCode = jsonObject.optInt("resultCode", -1);
        if (resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO200 || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_ERROR || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_DISABLE){
            Message msg = Message.obtain();
            msg.what = UPLOAD_AVATAR_OTHER_ERROR;
            msg.obj = getResultErrorString(resultCode, jsonObject);
            mHandler.sendMessage(msg);
            return;
        }else if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
            Message msg = Message.obtain();
            msg.what = UPLOAD_AVATAR_ERROR;
            msg.arg1 = resultCode;
            msg.obj = getResultErrorString(resultCode, jsonObject);
            mHandler.sendMessage(msg);
            return;
        }

        // optString yields an empty string when "avatar" is absent; the handler then shows the
        // toast but skips reloading the image.
        String newAvatarUrl = jsonObject.optString("avatar");

        Message message = Message.obtain();
        message.what = UPLOAD_AVATAR_SUCCESS;
        message.obj = newAvatarUrl;
        mHandler.sendMessage(message);
    }

    /**
     * Returns the server's "resultString", an empty string when that key is missing, or null when
     * there is no JSON object.
     */
    private String getResultErrorString(int resultCode, JSONObject jsonObject) {
        String result = null;
        if (jsonObject != null){
            result = jsonObject.optString("resultString");
        }
        return result;
    }    
    
    private void initAvatarStorePath() {
        // True when external storage is MEDIA_REMOVED or has no cache dir. In that case the
        // app-internal cache dir is used; otherwise a subfolder of the external cache dir is used.
        File externalCacheDir = mContext.getExternalCacheDir();
        boolean useInternalCache = android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_REMOVED) || externalCacheDir == null;
        LogUtil.debug("SD CARD STARTE", android.os.Environment
                .getExternalStorageState().toString());
        // sdCardPath stays null in the internal-cache case and is only read in the else branch
        // below.
        String sdCardPath = useInternalCache ? null : externalCacheDir.getPath()
                + File.separator + "com.cmcc.migusso";
        LogUtil.debug("sdCardPath", sdCardPath);

        String contextPath = getCacheDir().getPath();

        if (useInternalCache) {
            // mkdir creates a single directory level; here it is the app cache directory itself.
            avatarDir = new File(contextPath);
            if (!avatarDir.exists()) {
                avatarDir.mkdir();
            }
        } else {
            // The subfolder's parent is the external cache dir returned above, which is non-null
            // on this branch, so one mkdir level is enough.
            avatarDir = new File(sdCardPath);
            if (!avatarDir.exists()) {
                avatarDir.mkdir();
            }
        }
        // The URIs are recomputed on every avatar-row tap, so switching between internal and
        // external storage between taps moves both files.
        captureAvatarUri = Uri.fromFile(new File(avatarDir, captureFile));
        cropAvatarUri = Uri.fromFile(new File(avatarDir, cropFile));
    }

    /**
     * Decodes the image behind a content URI; returns null if the stream cannot be opened, or if
     * decoding throws an Error such as OutOfMemoryError, after requesting a garbage collection.
     */
    @SuppressWarnings("unused")
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Error error) {
            System.gc();
            error.printStackTrace();
            return null;
        }
        return bitmap;
    }    

    /**
     * JPEG-encodes the bitmap and returns it as Base64, with maxLength in KB (0 means 100); a null
     * bitmap gives "" and an exception gives null.
     */
    public static String imgToBase64(Bitmap bitmap, int maxLength) {
        if (bitmap == null) {
            return "";
        }
        // Quality starts at 100 and drops by 10 per pass. Example: a 250 KB first pass with
        // maxLength 100 is re-encoded at 90, then 80, and so on, until the size is at most 100 KB.
        int optionsQuality = 100;
        if (maxLength == 0) {
            maxLength = 100;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // lower the JPEG quality until the output fits in maxLength KB
            while (out.toByteArray().length / 1024 > maxLength) {
                optionsQuality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, optionsQuality, out);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // buffered data afterwards.
            out.flush();
            out.close();
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }  

    @Override
    protected void setListener()
    {
        // The title bar's left image closes the screen.
        titleBar.setLeftImageListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        avatarRL.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                // Paths are set before the dialog appears, so takePhoto has captureAvatarUri to
                // write to and the later crop step has cropAvatarUri.
                initAvatarStorePath();
                avatarDialog = new ChangeAvatarDialog(mContext);
                avatarDialog.setAvatarCallback(new ChangeAvatarDialog.AvatarCallBack() {
                     @Override
                    public void takePhoto() {
                        // The camera saves the full-size image to captureAvatarUri, and the result
                        // returns as REQUESTCODE_TAKE.
                        Intent takeIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                captureAvatarUri);
                        startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                    }

                    @Override
                    public void choosePic() {
                        // Opens the gallery picker; the selected image's URI comes back in the
                        // result data as REQUESTCODE_PICK.
                        Intent pickIntent = new Intent(Intent.ACTION_PICK);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(pickIntent, REQUESTCODE_PICK);
                    }
                });
                avatarDialog.show();
            }
            
        });
        
        nickNameRL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Child screens receive the current user name under the "userName" extra.
                intent.putExtra("userName", mUserName);
                intent.setClass(UserManageActivity.this, ChangeNickNameActivity.class);
                startActivityForResult(intent, START_NICKNAME);  
            }
        });
        
        phoneNumRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With no bound number the bind screen opens; otherwise the old number is verified
                // first, and only when EncUtil.isRightPhoneNum accepts it, so a rejected number
                // makes the tap do nothing.
                if (TextUtils.isEmpty(msisdn)){
                    Intent intent = new Intent();
                    intent.putExtra("userName", mUserName);
                    intent.setClass(UserManageActivity.this, BindPhoneNumActivity.class);
                    startActivityForResult(intent, START_BIND_PHONE);
                }else{
                    if (EncUtil.isRightPhoneNum(msisdn)){
                        Intent intent = new Intent();
                        intent.putExtra("msisdn", msisdn);
                        intent.setClass(UserManageActivity.this, VerifyOldPhoneActivity.class);
                        startActivityForResult(intent, START_VERTIFY_OLD_PHONE);
                    }
                }
                
                
            }
        });
        
        emailRL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                
            }
        });
        
        loginPwdRL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // Routes by the implicit flag: "1" opens the set-password screen and "0" opens the
                // change-password screen.
                if (!TextUtils.isEmpty(implicit) && "1".equals(implicit)){
                    Intent intent = new Intent();
                    intent.putExtra("userName", mUserName);
                    intent.setClass(UserManageActivity.this, SetPasswordActivity.class);
                    startActivityForResult(intent, START_SETPWD);
                }else if (!TextUtils.isEmpty(implicit) && "0".equals(implicit)){
                    Intent intent = new Intent();
                    intent.putExtra("userName", mUserName);
                    intent.setClass(UserManageActivity.this, ChangePasswordActivity.class);
                    startActivityForResult(intent, START_CHANGEPWD);
                }
            }
        });
    }

    public void onClick(View v)
    {
        v.getId();
    }
    
    /**
     * Replaces only the avatar row's background with a freshly built state list.
     */
    public void reFlashViews(){
        avatarRL.setBackgroundDrawable(getStateDrawable());
    }
    
    /**
     * Builds a background that is light grey (0xffe5e5e5) when the row is pressed or focused and
     * white otherwise; the two shape drawables share one RectShape.
     */
    private StateListDrawable getStateDrawable(){
        StateListDrawable stateListDrawable = new StateListDrawable();
        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawableNormal = new ShapeDrawable(rectShape);
        shapeDrawableNormal.getPaint().setColor(Color.WHITE);
        ShapeDrawable shapeDrawablePressed = new ShapeDrawable(rectShape);
        shapeDrawablePressed.getPaint().setColor(0xffe5e5e5);
        // A StateListDrawable uses the first entry whose states all match, so the empty-set
        // default must stay last; placed first, it would match every state and the row would never
        // show the pressed color.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, shapeDrawablePressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, shapeDrawablePressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, shapeDrawablePressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shapeDrawablePressed);
        stateListDrawable.addState(new int[]{}, shapeDrawableNormal);
        
        return stateListDrawable;
        
    }

    @Override
    protected View setContentView()
    {
        // Vertical root on a light grey (0xfff2f2f2) background; the white rows stand out against
        // it as grouped blocks.
        LinearLayout layoutRoot = new LinearLayout(mContext);
        layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        layoutRoot.setBackgroundColor(0xfff2f2f2);
        
//   add titlebar      
        titleBar = new TitleBar(mContext);
        // Title bar 40 dp high with a 15 dp gap below it before the first row group.
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 40));
        titleBarParams.bottomMargin = ResUtil.dp2px(mContext, 15);
        titleBar.setLayoutParams(titleBarParams);
        titleBar.setTitle("\u54aa\u5495\u8d26\u53f7");
        titleBar.setTitleSize(18);
        titleBar.setUnderlineVisiable(true);
        titleBar.setBackgroundColor(Color.WHITE);
        
        TextView divideTv1 = new TextView(mContext);
        divideTv1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1)));
        divideTv1.setBackgroundColor(0xffe5e5e5);
        
//   add portrait RL        
        avatarRL = new RelativeLayout(mContext);
        avatarRL.setId(portraitRLId);
        // The avatar row is 65 dp high, taller than the 44 dp used by the other rows, to fit the
        // 50 dp image.
        LinearLayout.LayoutParams portraitRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 65));
        avatarRL.setLayoutParams(portraitRLParams);
        avatarRL.setBackgroundDrawable(getStateDrawable());
        avatarRL.setClickable(true);
        
        TextView portraitTv = new TextView(mContext);
        RelativeLayout.LayoutParams portraitTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        portraitTvParams.leftMargin = ResUtil.dp2px(mContext, MARGIN_LEFT);
        portraitTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        portraitTv.setLayoutParams(portraitTvParams);
        portraitTv.setText("\u5934\u50cf");
        portraitTv.setTextSize(15);
        portraitTv.setTextColor(0xff3a3a3a);        

        ImageView portraitArrowIv = new ImageView(mContext);
        // The arrow's id must match the LEFT_OF rule used by avatarIv below, and that rule
        // resolves only among siblings in the same RelativeLayout.
        portraitArrowIv.setId(portraitArrowIvId);
        RelativeLayout.LayoutParams portraitArrowIvParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 11), ResUtil.dp2px(mContext, 17));
        portraitArrowIvParams.rightMargin = ResUtil.dp2px(mContext, 25);
        portraitArrowIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        portraitArrowIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        portraitArrowIv.setLayoutParams(portraitArrowIvParams);
        portraitArrowIv.setBackgroundDrawable(ResUtil.getDrawableFromAssets(mContext, "right_arrow"));

        avatarIv = new CircleImageView(mContext);
        RelativeLayout.LayoutParams avatarIvParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 50), ResUtil.dp2px(mContext, 50));
        avatarIvParams.rightMargin = ResUtil.dp2px(mContext, 10);
        // Places the 50 dp circular avatar 10 dp to the left of the arrow, centered vertically.
        avatarIvParams.addRule(RelativeLayout.LEFT_OF, portraitArrowIvId);
        avatarIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarIv.setLayoutParams(avatarIvParams);
        // The default asset avatar shows until AvatarWorkTask replaces it with the loaded image.
        avatarIv.setImageDrawable(ResUtil.getDrawableFromAssets(mContext, "avatar"));
        
        TextView divideTv2 = new TextView(mContext);
        RelativeLayout.LayoutParams divideTv2Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        // Row dividers are inset 25 dp on both sides and pinned to the row's bottom edge.
        divideTv2Params.setMargins(ResUtil.dp2px(mContext, 25), 0, ResUtil.dp2px(mContext, 25), 0);
        divideTv2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideTv2.setLayoutParams(divideTv2Params);
        divideTv2.setBackgroundColor(0xffe5e5e5);
        
        avatarRL.addView(portraitTv);
        avatarRL.addView(portraitArrowIv);
        avatarRL.addView(avatarIv);
        avatarRL.addView(divideTv2);
        
//  add nickname RL
        nickNameRL = new RelativeLayout(mContext);
        nickNameRL.setId(nickNameRLId);
        LinearLayout.LayoutParams nickNameRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 44));
        nickNameRL.setLayoutParams(nickNameRLParams);
        nickNameRL.setBackgroundDrawable(getStateDrawable());
        nickNameRL.setClickable(true);
        
        TextView nickNameTv = new TextView(mContext);
        RelativeLayout.LayoutParams nickNameTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nickNameTvParams.leftMargin = ResUtil.dp2px(mContext, MARGIN_LEFT);
        nickNameTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nickNameTv.setLayoutParams(nickNameTvParams);
        nickNameTv.setText("\u6635\u79f0");
        nickNameTv.setTextSize(15);
        nickNameTv.setTextColor(0xff3a3a3a);
        
        ImageView nickNameArrowIv = new ImageView(mContext);
        nickNameArrowIv.setId(nickNameArrowIvId);
        RelativeLayout.LayoutParams nickNameArrowIvParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 11), ResUtil.dp2px(mContext, 17));
        nickNameArrowIvParams.rightMargin = ResUtil.dp2px(mContext, 25);
        nickNameArrowIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nickNameArrowIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nickNameArrowIv.setLayoutParams(nickNameArrowIvParams);
        nickNameArrowIv.setBackgroundDrawable(ResUtil.getDrawableFromAssets(mContext, "right_arrow"));
        
        nickNameStateTv = new TextView(mContext);
        RelativeLayout.LayoutParams nickNameStateTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nickNameStateTvParams.rightMargin = ResUtil.dp2px(mContext, 10);
        nickNameStateTvParams.addRule(RelativeLayout.LEFT_OF, nickNameArrowIvId);
        nickNameStateTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nickNameStateTv.setLayoutParams(nickNameStateTvParams);
        nickNameStateTv.setTextSize(12);
        // State labels start empty in the theme color; initUserStateViews fills them after the
        // query succeeds.
        nickNameStateTv.setText("");
        nickNameStateTv.setTextColor(mThemeColor);
        
        // The add order differs from the other rows, but RelativeLayout places children by their
        // rules, so the order only affects which view draws on top.
        nickNameRL.addView(nickNameArrowIv);
        nickNameRL.addView(nickNameStateTv);
        nickNameRL.addView(nickNameTv);
   
        TextView divideTv3 = new TextView(mContext);
        divideTv3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1)));
        divideTv3.setBackgroundColor(0xffe5e5e5);        

        // Paired with divideTv3 directly above it; the 15 dp top margin between the two lines
        // opens the gap between the profile group and the account group.
        TextView divideTv4 = new TextView(mContext);
        LinearLayout.LayoutParams divideTv4Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        divideTv4Params.topMargin = ResUtil.dp2px(mContext, 15);
        divideTv4.setLayoutParams(divideTv4Params);
        divideTv4.setBackgroundColor(0xffe5e5e5);
        
//   add phonenum RL        
        phoneNumRL = new RelativeLayout(mContext);
        phoneNumRL.setId(phoneNumRLId);
        LinearLayout.LayoutParams phoneNumRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 44));
        phoneNumRL.setLayoutParams(phoneNumRLParams);
        phoneNumRL.setBackgroundDrawable(getStateDrawable());
        phoneNumRL.setClickable(true);
        
        TextView phoneTv = new TextView(mContext);
        RelativeLayout.LayoutParams phoneTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneTvParams.leftMargin = ResUtil.dp2px(mContext, MARGIN_LEFT);
        phoneTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneTv.setLayoutParams(phoneTvParams);
        phoneTv.setText("\u624b\u673a\u53f7\u7801");
        phoneTv.setTextSize(15);
        phoneTv.setTextColor(0xff3a3a3a);
        
        ImageView phoneArrowIv = new ImageView(mContext);
        phoneArrowIv.setId(phoneArrowIvId);
        RelativeLayout.LayoutParams phoneArrowIvParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 11), ResUtil.dp2px(mContext, 17));
        phoneArrowIvParams.rightMargin = ResUtil.dp2px(mContext, 25);
        phoneArrowIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        phoneArrowIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneArrowIv.setLayoutParams(phoneArrowIvParams);
        phoneArrowIv.setBackgroundDrawable(ResUtil.getDrawableFromAssets(mContext, "right_arrow"));
        
        phoneStateTv = new TextView(mContext);
        RelativeLayout.LayoutParams phoneStateTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneStateTvParams.rightMargin = ResUtil.dp2px(mContext, 10);
        phoneStateTvParams.addRule(RelativeLayout.LEFT_OF, phoneArrowIvId);
        phoneStateTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneStateTv.setLayoutParams(phoneStateTvParams);
        phoneStateTv.setTextSize(12);
        phoneStateTv.setText("");
        phoneStateTv.setTextColor(mThemeColor);
        
        TextView divideTv5 = new TextView(mContext);
        RelativeLayout.LayoutParams divideTv5Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        divideTv5Params.setMargins(ResUtil.dp2px(mContext, 25), 0, ResUtil.dp2px(mContext, 25), 0);
        divideTv5Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideTv5.setLayoutParams(divideTv5Params);
        divideTv5.setBackgroundColor(0xffe5e5e5);
        
        phoneNumRL.addView(phoneTv);
        phoneNumRL.addView(phoneArrowIv);
        phoneNumRL.addView(phoneStateTv);
        phoneNumRL.addView(divideTv5);
        
//  add emal RL        
        emailRL = new RelativeLayout(mContext);
        emailRL.setId(emailRLId);
        LinearLayout.LayoutParams emailRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 44));
        emailRL.setLayoutParams(emailRLParams);
        // The email row gets a plain white background with no pressed state, unlike the rows that
        // use getStateDrawable.
        emailRL.setBackgroundColor(Color.WHITE);
        emailRL.setClickable(true);
        
        TextView emailTv = new TextView(mContext);
        RelativeLayout.LayoutParams emailTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emailTvParams.leftMargin = ResUtil.dp2px(mContext, MARGIN_LEFT);
        emailTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        emailTv.setLayoutParams(emailTvParams);
        emailTv.setText("\u90ae\u7bb1");
        emailTv.setTextSize(15);
        emailTv.setTextColor(0xff3a3a3a);
        
        ImageView emailArrowIv = new ImageView(mContext);
        emailArrowIv.setId(emailArrowIvId);
        RelativeLayout.LayoutParams emailArrowIvParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 11), ResUtil.dp2px(mContext, 17));
        emailArrowIvParams.rightMargin = ResUtil.dp2px(mContext, 25);
        emailArrowIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        emailArrowIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        emailArrowIv.setLayoutParams(emailArrowIvParams);
        emailArrowIv.setBackgroundDrawable(ResUtil.getDrawableFromAssets(mContext, "right_arrow"));
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the email state
        // label, placed LEFT_OF it, lines up with the labels in the other rows.
        emailArrowIv.setVisibility(View.INVISIBLE);
        
        emailStateTv = new TextView(mContext);
        RelativeLayout.LayoutParams emailStateTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emailStateTvParams.rightMargin = ResUtil.dp2px(mContext, 10);
        emailStateTvParams.addRule(RelativeLayout.LEFT_OF, emailArrowIvId);
        emailStateTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        emailStateTv.setLayoutParams(emailStateTvParams);
        emailStateTv.setTextSize(12);
        emailStateTv.setText("");
        emailStateTv.setTextColor(mThemeColor);
        
        TextView divideTv6 = new TextView(mContext);
        RelativeLayout.LayoutParams divideTv6Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        divideTv6Params.setMargins(ResUtil.dp2px(mContext, 25), 0, ResUtil.dp2px(mContext, 25), 0);
        divideTv6Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideTv6.setLayoutParams(divideTv6Params);
        divideTv6.setBackgroundColor(0xffe5e5e5);
        
        emailRL.addView(emailTv);
        emailRL.addView(emailArrowIv);
        emailRL.addView(emailStateTv);
        emailRL.addView(divideTv6);

//   add loginPwd RL        
        loginPwdRL = new RelativeLayout(mContext);
        loginPwdRL.setId(loginPwdRLId);
        LinearLayout.LayoutParams loginPwdRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 44));
        loginPwdRL.setLayoutParams(loginPwdRLParams);
        loginPwdRL.setBackgroundDrawable(getStateDrawable());
        loginPwdRL.setClickable(true);
        
        TextView loginPwdTv = new TextView(mContext);
        RelativeLayout.LayoutParams loginPwdTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loginPwdTvParams.leftMargin = ResUtil.dp2px(mContext, MARGIN_LEFT);
        loginPwdTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loginPwdTv.setLayoutParams(loginPwdTvParams);
        loginPwdTv.setText("\u767b\u5f55\u5bc6\u7801");
        loginPwdTv.setTextSize(15);
        loginPwdTv.setTextColor(0xff3a3a3a);
        
        ImageView loginPwdArrowIv = new ImageView(mContext);
        loginPwdArrowIv.setId(loginPwdArrowIvId);
        RelativeLayout.LayoutParams loginPwdArrowIvParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 11), ResUtil.dp2px(mContext, 17));
        loginPwdArrowIvParams.rightMargin = ResUtil.dp2px(mContext, 25);
        loginPwdArrowIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loginPwdArrowIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loginPwdArrowIv.setLayoutParams(loginPwdArrowIvParams);
        loginPwdArrowIv.setFocusable(false);
        loginPwdArrowIv.setBackgroundDrawable(ResUtil.getDrawableFromAssets(mContext, "right_arrow"));        

        loginPwdStateTv = new TextView(mContext);
        RelativeLayout.LayoutParams loginPwdStateTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loginPwdStateTvParams.rightMargin = ResUtil.dp2px(mContext, 10);
        loginPwdStateTvParams.addRule(RelativeLayout.LEFT_OF, loginPwdArrowIvId);
        loginPwdStateTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loginPwdStateTv.setLayoutParams(loginPwdStateTvParams);
        loginPwdStateTv.setTextSize(12);
        loginPwdStateTv.setText("");
        loginPwdStateTv.setTextColor(mThemeColor);        
        
        // The password row has no inset bottom divider; the full-width divideTv7 below closes the
        // group instead.
        loginPwdRL.addView(loginPwdTv);
        loginPwdRL.addView(loginPwdArrowIv);
        loginPwdRL.addView(loginPwdStateTv);        
        
        TextView divideTv7 = new TextView(mContext);
        divideTv7.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1)));
        divideTv7.setBackgroundColor(0xffe5e5e5);        
        
        // Final top-to-bottom order: title, divider, avatar, nickname, two dividers around the
        // group gap, phone, email, password, closing divider.
        layoutRoot.addView(titleBar);
        layoutRoot.addView(divideTv1);
        layoutRoot.addView(avatarRL);
        layoutRoot.addView(nickNameRL);
        layoutRoot.addView(divideTv3);
        layoutRoot.addView(divideTv4);
        layoutRoot.addView(phoneNumRL);
        layoutRoot.addView(emailRL);
        layoutRoot.addView(loginPwdRL);
        layoutRoot.addView(divideTv7);
        
        return layoutRoot;
    }
}

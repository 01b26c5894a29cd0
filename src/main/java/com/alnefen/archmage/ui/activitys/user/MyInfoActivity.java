/*
 * Shows the signed-in user's nickname, phone, email and avatar, and opens other screens to change
 * them. The avatar can also be replaced with a picked image. That image goes through the system
 * crop screen and is uploaded with the stored access token and id; the profile is then fetched
 * again, saved and the avatar redrawn. The token and id read in initData are shared by both
 * requests. The labels are filled again from the stored user info each time the screen resumes.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.request.RequestOptions;
import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.http.json.CompleteUserInfoJson;
import com.alnefen.archmage.http.request.CompleteUserInfoApi;
import com.alnefen.archmage.http.request.FindUserByIdApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.alnefen.archmage.other.AppConfig;
import com.alnefen.archmage.ui.activitys.ImageSelectActivity;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends AppActivity  {


    private RelativeLayout infoButIconchange;//修改头像
    private RelativeLayout infoButNamechange;//修改昵称
    private RelativeLayout infoButBindphone;//绑定手机
    private RelativeLayout infoButBindmail;//绑定邮箱
    private AppCompatTextView mInfoTvUsername;
    private AppCompatTextView mInfoTvPhone;
    private AppCompatTextView mInfoTvEmail;
    private AppCompatImageView mInfoImgHead;
    /**
     * Set from stored info in onResume, then replaced by the freshly fetched profile after an
     * avatar upload succeeds.
     */
    private UserInfo userInfo;
    /**
     * Empty string rather than null when no token is stored, so requests still get a non-null
     * value.
     */
    private String access_token;
    private String id;
    private RelativeLayout infoButPasswordchange;



    @SingleClick
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.info_but_iconchange:
                // The picker returns a list of paths, and only the first one is cropped.
                ImageSelectActivity.start(this, data -> cropImage(new File(data.get(0))));
                break;
            case R.id.info_but_namechange:
                startActivity(NameChangeActivity.class);
                break;
            case R.id.info_but_bindphone:
                startActivity(BindPhoneActivity.class);
                break;
            case R.id.info_but_bindmail:
                startActivity(BindMailActivity.class);
                break;
            case R.id.info_but_passwordchange:
                startActivity(PasswordChangeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        infoButIconchange =  findViewById(R.id.info_but_iconchange);
        infoButNamechange =  findViewById(R.id.info_but_namechange);
        infoButBindphone =  findViewById(R.id.info_but_bindphone);
        infoButBindmail =  findViewById(R.id.info_but_bindmail);
        mInfoTvUsername =  findViewById(R.id.info_tv_username);
        mInfoTvPhone =  findViewById(R.id.info_tv_phone);
        mInfoTvEmail =  findViewById(R.id.info_tv_email);

        mInfoImgHead = findViewById(R.id.info_img_head);


        infoButPasswordchange =  findViewById(R.id.info_but_passwordchange);

        setOnClickListener(R.id.info_but_iconchange,
                R.id.info_but_namechange,
                R.id.info_but_bindphone,
                R.id.info_but_bindmail,
                R.id.info_but_passwordchange);


    }

    @Override
    protected void initData() {

        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        // Without stored token info both credentials become empty strings, and the avatar requests
        // then send those empty values.
        if(tokenInfo != null){
            access_token =  tokenInfo.getAccess_token();
            id = tokenInfo.getId();
        }else{
            access_token = "";
            id = "";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //获取用户信息
        userInfo = AccountManager.getUserInfo();
        // If nothing is stored yet the views keep their previous contents. TextUtils.isEmpty below
        // treats null and "" alike, so either shows the placeholder text.
        if(userInfo!=null){

            if(TextUtils.isEmpty(userInfo.getNickName())){
                loadTextView(mInfoTvUsername,"未设置昵称");
            }else{
                loadTextView(mInfoTvUsername ,userInfo.getNickName());
            }
            if(TextUtils.isEmpty(userInfo.getPhone())){
                loadTextView(mInfoTvPhone,"未绑定手机号");
            }else{
                loadTextView(mInfoTvPhone,userInfo.getPhone());
            }
            if(TextUtils.isEmpty(userInfo.getMail())){
                loadTextView(mInfoTvEmail,"未绑定邮箱");
            }else{
                loadTextView(mInfoTvEmail,userInfo.getMail());
            }
            // The avatar URL is the host string directly followed by the stored head path, with no
            // separator added here.
            loadHeadImageView(mInfoImgHead,new TestServer().getHost() + userInfo.getHeadPath());
        }

    }



    private void loadHeadImageView(AppCompatImageView mInfoImgHead , String url){

        // The placeholder shows while loading and the error drawable on failure. circleCrop on the
        // request then gives the round avatar.
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(R.drawable.image_loading_bg)
                .error(R.drawable.image_error_bg);

        GlideApp.with(getActivity())
                .applyDefaultRequestOptions(options)
                .load(url)
                .circleCrop()
                .dontAnimate()
                .into(mInfoImgHead);
    }


    private void  loadTextView(AppCompatTextView mAppCompatTextView , String text){
        mAppCompatTextView.setText(text);
    }

    /**
     * 剪切图片
     */
    private void cropImage(File sourceFile) {
        // This crop action is not guaranteed to have a handler, which is why resolveActivity is
        // checked before launching.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 机型适配问题
        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", sourceFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            sourceUri = Uri.fromFile(sourceFile);
        }

        // The cropped file is written next to the source. Its name gets _crop_ and the HHmmss time
        // inserted before the last extension, so photo.jpg cropped at 14:05:09 becomes
        // photo_crop_140509.jpg.
        File cacheDirectory = sourceFile.getParentFile();

        // 裁剪后的图片名称
        // 如果头像加载不出来请检查这个文件名是否包含特殊字符，如果包含特殊字符请过滤掉特殊字符
        String outputFilename = sourceFile.getName().replaceFirst("^(.+)(\\..+)$", "$1_crop_" +
                new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date()) + "$2");

        // 裁剪后的图标文件
        File outputFile = new File(cacheDirectory, outputFilename);
        // A file with the same name, from a crop in the same second, is removed first so the
        // cropper writes a fresh result.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        // 获取手机厂商，Samsung|HUAWEI|...
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // Huawei devices get the 9998:9999 ratio, and every other manufacturer gets an exact 1:1
        // square.
        if (manufacturer.contains("HUAWEI")) {
            // 华为机型使用 9998:9999 比例
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // 指定横向比例 ( X轴)
            intent.putExtra("aspectX", 1);
            // 指定纵向比例 ( Y轴)
            intent.putExtra("aspectY", 1);
        }

        // 是否保持比例
        intent.putExtra("scale", true);
        // 设置是否返回数据
        intent.putExtra("scaleUpIfNeeded", true);
        // The cropped bitmap is not sent back in the result Intent. The upload reads outputFile
        // instead, which is why the callback ignores data.
        intent.putExtra("return-data", false);
        // 设置图片保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        // 设置输出格式
        intent.putExtra("outputFormat", getImageFormat(sourceFile).toString());

        if (intent.resolveActivity(getPackageManager()) != null) {
            // Only RESULT_OK triggers an upload, so cancelling the crop sends nothing. The crop
            // output is marked for deletion after upload.
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    //上传头像

                    okCompleteUserInfoApi(outputFile ,true);

                }
            });
        } else {
            // With no crop handler the uncropped original is uploaded. is_delete is false so the
            // user's own file is kept.
            okCompleteUserInfoApi(sourceFile ,false);
        }
    }

    /**
     * 修改用户信息接口
     */
    private void okCompleteUserInfoApi(File file ,boolean is_delete) {

        Log.i("updateImage","上传头像file 地址 == " + file.getPath());

        EasyHttp.post(this)
                .api(new CompleteUserInfoApi()
                .setAccessToken(access_token)
                .setId(id + "")
                .setHeadPortrait(file))
                .request(new HttpCallback<CompleteUserInfoJson>(this) {
                    @Override
                    public void onSucceed(CompleteUserInfoJson data) {
                        // The status is compared to "success" ignoring case. Only then is the
                        // profile fetched again to learn the new head path.
                        if(data.getStatus().equalsIgnoreCase("success")){
                            okQueryUserInfoApi();
                        }
                        // Deletion runs whenever onSucceed is reached, whatever the status. A
                        // failed request goes to onFail instead, so the file stays.
                        if (is_delete){
                            file.delete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                    }
                });
    }



    /**
     * 获取用户信息
     */
    private void  okQueryUserInfoApi(){

        // The response is taken as a raw String so both the status check and the Gson mapping can
        // read it.
        EasyHttp.post(this)
                .api(new FindUserByIdApi()
                        .setAccessToken(access_token)
                        .setId(id))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        try {
                            super.onSucceed(result);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            // get returns an Object, so this holds only when status is the JSON
                            // string "0", not the number 0. A missing status key throws
                            // JSONException, which the outer catch handles.
                            if(jsonObject.get("status").equals("0")){
                                // The whole response body is mapped onto UserInfo, so its fields
                                // must sit at the top level of the JSON.
                                userInfo = new Gson().fromJson(result, UserInfo.class);
                                if(userInfo != null){
                                    //保存用户信息
                                    AccountManager.saveUserInfo(userInfo);
                                    // Saving updates the stored info that onResume reads. Here
                                    // only the avatar is redrawn, not the text labels.
                                    loadHeadImageView(mInfoImgHead, new TestServer().getHost() + userInfo.getHeadPath());
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * 获取图片格式
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        // The format follows the lower-cased extension, so "A.PNG" gives PNG and ".webp" gives
        // WEBP. Anything else, including ".jpeg" or no extension, gives JPEG, whose enum name
        // becomes the outputFormat extra.
        String path = file.getName().toLowerCase();
        if (path.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (path.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}

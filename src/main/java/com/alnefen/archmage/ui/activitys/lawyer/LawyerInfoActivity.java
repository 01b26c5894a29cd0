/*
 * Shows one lawyer's profile, parsed from a JSON string passed in the launching Intent. The
 * contact button records the user–lawyer link on the server and opens a bottom sheet with the
 * lawyer's landline, mobile and WeChat. Picking an entry either opens the dialer or copies the
 * WeChat ID to the clipboard. initData fills the lawyer field, which onClick and
 * okAddLawyerUserApi read later, so both rely on it being set first.
 */
package com.alnefen.archmage.ui.activitys.lawyer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.http.json.FindLawyerJson;
import com.alnefen.archmage.http.request.AddLawyerUserApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.ui.dialog.LawyerBottomDialog;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * @ProjectName: Archmage
 * @Package: com.alnefen.archmage.ui.activitys.lawyer
 * @ClassName: LawyerInfoActivity
 * @Description: 律师详情
 */
public class LawyerInfoActivity extends AppActivity  {

    private AppCompatImageView mLawyerInfoImg;
    private AppCompatTextView mLawyerInfoName;
    private AppCompatTextView mLawyerInfoLawyertype;
    private AppCompatTextView mLawyerInfoArea1;
    private AppCompatTextView mLawyerInfoLawfirmname1;
    private AppCompatTextView mLawyerInfoWorkingYears;
    private AppCompatTextView mLawyerInfoLawfirmname2;
    private AppCompatTextView mLawyerInfoArea2;
    private AppCompatTextView mLawyerInfoSpecialty;
    /**
     * Parsed from the "listBean" extra in initData. It is the single source for every displayed
     * field and for the lawyer ID sent to the server.
     */
    private FindLawyerJson.ListBean lawyer;
    private AppCompatButton mLawyerInfoBut;
    /**
     * Refilled on every okAddLawyerUserApi call. Both become empty strings when no token is
     * stored.
     */
    private String access_token,id;
    /**
     * Fetched lazily the first time a WeChat ID is copied, then reused.
     */
    ClipboardManager clipboardManager;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_lawyer_info;
    }

    @Override
    protected void initView() {
        mLawyerInfoImg = findViewById(R.id.lawyer_info_img);
        mLawyerInfoName = findViewById(R.id.lawyer_info_name);
        mLawyerInfoLawyertype = findViewById(R.id.lawyer_info_lawyertype);
        mLawyerInfoArea1 = findViewById(R.id.lawyer_info_area1);
        mLawyerInfoLawfirmname1 = findViewById(R.id.lawyer_info_lawfirmname1);
        mLawyerInfoWorkingYears = findViewById(R.id.lawyer_info_workingYears);
        mLawyerInfoLawfirmname2 = findViewById(R.id.lawyer_info_lawfirmname2);
        mLawyerInfoArea2 = findViewById(R.id.lawyer_info_area2);
        mLawyerInfoSpecialty = findViewById(R.id.lawyer_info_specialty);
        mLawyerInfoBut = findViewById(R.id.lawyer_info_but);
        setOnClickListener(R.id.lawyer_info_but);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.lawyer_info_but){
            // The request is fired without waiting for its result, so the sheet opens whether or
            // not the server call succeeds.
            okAddLawyerUserApi();
        // Auto-dismiss is off, so each listener callback dismisses the dialog itself. String
        // concatenation turns each contact value into text, so a null shows as "null".
        new LawyerBottomDialog.Builder(this).setAutoDismiss(false)
                .setLandlinePhone(lawyer.getTelephone()+"")
                .setPhone(lawyer.getPhone()+"")
                .setWeChat(lawyer.getWechat()+"")
                .setListener(new LawyerBottomDialog.Builder.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String type) {
                        dialog.dismiss();
                        // Positions 0 and 1 both pass the selected string to the dialer. Position
                        // 2 treats it as a WeChat ID. Any other position only dismisses.
                        switch (position) {
                            case 0:
                            case 1:
                                callPhone(type);
                                break;
                            case 2:
                                if(clipboardManager==null){
                                    clipboardManager = (ClipboardManager) getSystemService (CLIPBOARD_SERVICE);
                                }
                                // "wechat" is only the clip's label; the copied text is the string
                                // the dialog passed in.
                                ClipData clipData = ClipData.newPlainText("wechat",type);
                                clipboardManager.setPrimaryClip(clipData);
                                toast("已复制微信号至粘贴板");
                                break;
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
        }
    }

    private void okAddLawyerUserApi() {
        // With no stored token, empty credentials are still sent, so the request is built either
        // way.
        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo == null) {
            access_token = "";
            id = "";
        }else {
            access_token = tokenInfo.getAccess_token();
            id = tokenInfo.getId();
        }
        // The callback is bound to this activity, and its response is not read here.
        EasyHttp.post(this)
                .api(new AddLawyerUserApi()
                        .setAccessToken(access_token)
                        .setUserId(id+"")
                        .setLawyerId(lawyer.getId()+""))
                .request(new HttpCallback<Object>(this));
    }

    /**
     * Opens the dialer with the given number.
     */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only pre-fills the dialer and the user must press call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);//Intent.ACTION_CALL拨号并且打给出去
        // For example, "12345" becomes the URI tel:12345.
        Uri uri = Uri.parse("tel:" + phoneNum);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        String listBean = intent.getStringExtra("listBean");

        Log.i("FindLawyerJson", "listBean == " + listBean);

        Gson gson = new Gson();
        lawyer = gson.fromJson(listBean, FindLawyerJson.ListBean.class);
        // The avatar URL is the server host followed by the lawyer's head path. The default head
        // image shows while loading and on failure, and the image is cropped to a circle.
        GlideApp.with(this)
                .load(new TestServer().getHost() + lawyer.getHeadPath())
                .placeholder(R.drawable.me_head)
                .error(R.drawable.me_head)
                .circleCrop()
                .into(mLawyerInfoImg);
        mLawyerInfoName.setText("" + lawyer.getName());
        // A type of exactly "1" gets the civil-litigation label. Any other type gets the
        // criminal-litigation label.
        if (lawyer.getType().equals("1")) {
            mLawyerInfoLawyertype.setText("民诉律师");
        } else {
            mLawyerInfoLawyertype.setText("刑诉律师");
        }
        mLawyerInfoArea1.setText("" + lawyer.getArea());
        mLawyerInfoLawfirmname1.setText("" + lawyer.getLawFirmName());
        mLawyerInfoWorkingYears.setText("" + lawyer.getWorkingYears());
        // Firm name and area each appear in two separate views, so both copies are set from the
        // same values.
        mLawyerInfoLawfirmname2.setText("" + lawyer.getLawFirmName());
        mLawyerInfoArea2.setText("" + lawyer.getArea());
        List<FindLawyerJson.ListBean.SpecialtyBean> specialty = lawyer.getSpecialty();
        StringBuffer specialtyText= new StringBuffer();
        // Joins each specialty's text with "/" between entries and none after the last. For
        // example, ["A","B","C"] gives "A/B/C", a single entry gives just that entry, and an empty
        // list gives "".
        for (int i = 0; i < specialty.size(); i++) {
            if (i < specialty.size() - 1) {
                specialtyText.append(specialty.get(i).getContext() + "/");
            } else {
                specialtyText.append(specialty.get(i).getContext()+"");
            }
        }
        mLawyerInfoSpecialty.setText(""+specialtyText.toString());
    }
}

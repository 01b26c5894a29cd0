/*
 * Shows the consumer hotline and the official website and WeChat details, and opens the privacy
 * and service agreement screens when their rows are tapped. initData first fills the three text
 * views from whatever AboutManager holds after init, then always requests fresh values from the
 * server. A non-null reply is saved through AboutManager and the views are refilled from it, so
 * server values replace the cached ones once the request returns.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.AboutBean;
import com.alnefen.archmage.http.request.FindAboutApi;
import com.alnefen.archmage.manager.AboutManager;
import com.alnefen.archmage.ui.activitys.PrivacyProtectionActivity;
import com.alnefen.archmage.ui.activitys.ServiceAgreementActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class AboutActivity extends AppActivity{

    private AppCompatTextView mAboutConsumerHotline;

    private AppCompatTextView mAboutOfficialWebsiteAddress;
    private AppCompatTextView mAboutOfficialWebsiteWechat;

    private RelativeLayout mAboutPrivacyProtection;

    private RelativeLayout mAboutServiceAgreement;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {

        mAboutConsumerHotline = findViewById(R.id.about_consumer_hotline);

        mAboutOfficialWebsiteAddress = findViewById(R.id.about_official_website_address);
        mAboutOfficialWebsiteWechat = findViewById(R.id.about_official_website_wechat);

        mAboutPrivacyProtection = findViewById(R.id.about_privacy_protection);

        mAboutServiceAgreement = findViewById(R.id.about_service_agreement);

        // Only these two ids get the click listener, so onClick sees taps from the two agreement
        // rows alone; the hotline and website text views get no listener here.
        setOnClickListener(R.id.about_privacy_protection,R.id.about_service_agreement);

    }

    @Override
    public void onClick(View v) {
        // Any id other than the two cases falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.about_privacy_protection:
                //隐私协议
                startActivity(PrivacyProtectionActivity.class);
                break;

            case R.id.about_service_agreement:
                //服务协议
                startActivity(ServiceAgreementActivity.class);
                break;
        }

    }



    @Override
    protected void initData() {

        // init runs with this context before any getAboutBean call; when it yields no bean, the
        // views keep their layout text until the request below succeeds.
        AboutManager.init(this);
        if (AboutManager.getAboutBean() != null){
            mAboutConsumerHotline.setText(""+AboutManager.getAboutBean().getConsumerHotline());

            mAboutOfficialWebsiteAddress.setText(""+AboutManager.getAboutBean().getOfficialWebsiteAddress());
            mAboutOfficialWebsiteWechat.setText(""+AboutManager.getAboutBean().getOfficialWebsiteWechat());

            // The request is made in both branches, so cached values appear at once and are then
            // refreshed.
            okFindAboutApi();
        }else {
            okFindAboutApi();
        }

    }


    private void okFindAboutApi(){

        EasyHttp.post(this)
                .api(new FindAboutApi())
                .request(new HttpCallback<AboutBean>(this) {
                    @Override
                    public void onSucceed(AboutBean result) {
                        super.onSucceed(result);

                        // A null result leaves the views and the stored bean untouched; otherwise
                        // the bean is saved first and the views read it back through AboutManager,
                        // so they show what the manager returns after the save.
                        if (result != null){
                            AboutManager.saveAboutBean(result);

                            mAboutConsumerHotline.setText(""+AboutManager.getAboutBean().getConsumerHotline());

                            mAboutOfficialWebsiteAddress.setText(""+AboutManager.getAboutBean().getOfficialWebsiteAddress());
                            mAboutOfficialWebsiteWechat.setText(""+AboutManager.getAboutBean().getOfficialWebsiteWechat());
                        }

                    }
                });
    }

}

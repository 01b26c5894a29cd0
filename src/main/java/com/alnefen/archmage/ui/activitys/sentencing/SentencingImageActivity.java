/*
 * Full-size view of a sentencing-result banner. It requests the type 9 banners, takes only the
 * first, builds its image URL and loads it through BannerImageLoader. An empty or failed reply
 * leaves the image view as the layout sets it.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import androidx.appcompat.widget.AppCompatImageView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.glide.BannerImageLoader;
import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.server.TestServer;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * <p> 量刑预测结果轮播图的大图：标题栏和一张图片（结果页轮播的第一张，没有时显示默认图）
 */
public class SentencingImageActivity extends AppActivity {

    private AppCompatImageView mSentencingImageImg;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_image;
    }

    @Override
    protected void initView() {
        mSentencingImageImg = findViewById(R.id.sentencing_image_img);
    }

    @Override
    protected void initData() {
        EasyHttp.post(this)
                .api(new FindBannerByTypeApi()
                        .setType(9))
                .request(new HttpCallback<List<BannerJson>>(this) {
                    @Override
                    public void onSucceed(List<BannerJson> result) {
                        super.onSucceed(result);
                        if (result != null && result.size() > 0 && result.get(0) != null) {
                            BannerJson banner = result.get(0);
                            // An isLocal of "0" marks a path relative to the server, so the host
                            // from TestServer is prefixed; any other value is treated as a full
                            // address.
                            String path = "0".equals(banner.getIsLocal()) ? new TestServer().getHost() + banner.getImgPath() : "" + banner.getImgPath();
                            new BannerImageLoader().displayImage(SentencingImageActivity.this, path, mSentencingImageImg);
                        }
                    }
                });
    }
}

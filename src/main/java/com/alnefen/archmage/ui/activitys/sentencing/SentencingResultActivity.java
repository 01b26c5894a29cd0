/*
 * Shows the result screen of a sentencing prediction for the crime passed in the "crime" extra.
 * initData reads that extra and the access token, attaches the case-list adapter, then starts two
 * POST requests. The key-factors response fills the text sections and, when it names a crime,
 * starts a third request whose case list fills the adapter. The banner request fills a looping
 * image carousel, falling back to a single "null" entry. initData uses the title bar and
 * RecyclerView that initView looks up, so initView must run first.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.glide.BannerImageLoader;
import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.http.json.GetAnacrimeJson;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.request.FindNewCaseApi;
import com.alnefen.archmage.http.request.GetAnacrimeApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.CivilCaseInfoActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.utils.DisplayUtil;
import com.alnefen.archmage.utils.TimeHelper;
import com.alnefen.base.BaseAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row-click listener for the related-case list and its own banner-click listener,
 * so onItemClick and OnBannerClick below are reached from the adapter and the Banner.
 */
public class SentencingResultActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener, OnBannerListener {

    //标题栏
    private TitleBar mSentencingResultTitlebar;
    //保留数的文字
    AppCompatTextView mSentencingResultTvReserved;
    private AppCompatTextView mSentencingResultButAddcrime;
    /**
     * These text views are filled only by the success callback of okGetAnacrimeApi and keep their
     * layout text until then, or for good if the response has no data.
     */
    AppCompatTextView mSentencingResultCrime;
    AppCompatTextView mSentencingResultInfostapunishtime;
    AppCompatTextView mSentencingResultGeneralfloat;
    AppCompatTextView mSentencingResultGuiltfloat;
    AppCompatTextView mSentencingResultReserved;
    //轮播图片地址集合
    List<String> imagePaths;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_result;
    }

    /**
     * Receives the current date from TimeHelper, not a value from the response.
     */
    AppCompatTextView mSentencingResultTvTime;

    private RecyclerView mSentencingResultRcv;
    private AppCompatImageView mSentencingResultBgImg;
    private AppCompatTextView mSentencingResultButGeneralfloat;
    private AppCompatTextView mSentencingResultButGuiltfloat;
    /**
     * Created and attached in initData, and filled later by the okFindNewCaseApi callback.
     */
    FindNewCaseAdapter findNewCaseAdapter;
    Banner mSentencingResultBanner;

    @Override
    protected void initView() {
        mSentencingResultTitlebar = findViewById(R.id.sentencing_result_titlebar);
        mSentencingResultTvReserved = findViewById(R.id.sentencing_result_tv_reserved);
        mSentencingResultButAddcrime = findViewById(R.id.sentencing_result_but_addcrime);
        mSentencingResultCrime = findViewById(R.id.sentencing_result_crime);
        mSentencingResultInfostapunishtime = findViewById(R.id.sentencing_result_infostapunishtime);
        mSentencingResultGeneralfloat = findViewById(R.id.sentencing_result_generalfloat);
        mSentencingResultGuiltfloat = findViewById(R.id.sentencing_result_guiltfloat);
        mSentencingResultReserved = findViewById(R.id.sentencing_result_reserved);
        mSentencingResultRcv = findViewById(R.id.sentencing_result_rcv);
        mSentencingResultButGeneralfloat = findViewById(R.id.sentencing_result_but_generalfloat);
        mSentencingResultButGuiltfloat = findViewById(R.id.sentencing_result_but_guiltfloat);
        mSentencingResultBgImg = findViewById(R.id.sentencing_result_bg_img);
        mSentencingResultTvTime = findViewById(R.id.sentencing_result_tv_time);
        mSentencingResultBanner = findViewById(R.id.sentencing_result_banner);

        // The cast assumes the background image sits directly in a RelativeLayout; any other
        // parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSentencingResultBgImg.getLayoutParams();//取背景图当前的布局参数
        layoutParams.height = DisplayUtil.dip2px(this, 180);// 背景图的高设为180dp
        // The height change takes effect only once the updated params are set back on the view.
        mSentencingResultBgImg.setLayoutParams(layoutParams);//使设置好的布局参数应用到背景图上

        mSentencingResultTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Back on the title bar goes to ActivityStackManager with HomeActivity as the
                // argument, rather than finishing only this screen.
                ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Only the two float buttons are routed to onClick; the add-crime button gets no listener
        // here.
        setOnClickListener(R.id.sentencing_result_but_generalfloat, R.id.sentencing_result_but_guiltfloat);

        // The outline is a rounded rectangle with an 8dp radius, built from the view's current
        // width and height so it follows any size change.
        mSentencingResultBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(SentencingResultActivity.this, 8));
            }
        });

        // Without clipping, the outline would only shape the shadow; with it, the banner images
        // are cut to the rounded corners.
        mSentencingResultBanner.setClipToOutline(true);
        //设置banner样式
        mSentencingResultBanner.setDelayTime(3000)
                .setOnBannerListener(this)
                .setBannerStyle(1)
                //设置图片加载器
                .setImageLoader(new BannerImageLoader())
                //设置轮播动画
                .setBannerAnimation(Transformer.Default).
                //设置指示器位置
                        setIndicatorGravity(6)
                //是否是自动轮播
                .isAutoPlay(true);
    }

    /**
     * Reused for each click; it holds only the last intent started.
     */
    private Intent intent;
    /**
     * Set in initData from the launching intent and forwarded unchanged to
     * SentencingFloatActivity; it is null if the extra was absent.
     */
    private String crime;

    @Override
    public void onClick(View v) {
        // Both buttons open the same screen with the same crime; only the "sign" extra differs,
        // "1" for the general float button and "2" for the guilt float button.
        switch (v.getId()) {
            case R.id.sentencing_result_but_generalfloat: {
                intent = new Intent(this, SentencingFloatActivity.class);
                intent.putExtra("crime", crime);
                intent.putExtra("sign", "1");
                startActivity(intent);
                break;
            }
            case R.id.sentencing_result_but_guiltfloat: {
                intent = new Intent(this, SentencingFloatActivity.class);
                intent.putExtra("crime", crime);
                intent.putExtra("sign", "2");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stays an empty string when AccountManager has no token info; the requests are still sent
     * with that empty token.
     */
    private String access_token;

    @Override
    protected void initData() {
        crime = getIntent().getStringExtra("crime");
        // The crime text from the intent doubles as the screen title.
        mSentencingResultTitlebar.setTitle(crime);
        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo != null) {
            access_token = tokenInfo.getAccess_token();
        } else {
            access_token = "";
        }

        mSentencingResultRcv.setLayoutManager(new LinearLayoutManager(this));
        findNewCaseAdapter = new FindNewCaseAdapter(this);
        findNewCaseAdapter.setOnItemClickListener(this);
        // The adapter is attached before any request starts, so okFindNewCaseApi can always call
        // setData on it.
        mSentencingResultRcv.setAdapter(findNewCaseAdapter);

        // Both requests run at once and their callbacks may arrive in either order; they touch
        // separate views.
        okGetAnacrimeApi();
        okBanner();
    }

    /**
     * 影响刑期的关键情节
     */
    @CheckNet
    private void okGetAnacrimeApi() {
        // Only the first element of the returned data list is read; any further elements are
        // ignored.
        EasyHttp.post(this)
                .api(new GetAnacrimeApi()
                        .setAccessToken(access_token))
                .request(new HttpCallback<GetAnacrimeJson>(this) {
                    @Override
                    public void onSucceed(GetAnacrimeJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            List<GetAnacrimeJson.DataBean> dataBeansList = result.getData();
                            // With a null or empty data list nothing is updated and the
                            // related-case request is never made.
                            if (dataBeansList != null && dataBeansList.size() > 0) {
                                // The reserved value appears twice: plainly in the header view and
                                // in red at the end of the summary sentence.
                                mSentencingResultTvReserved.setText("" + dataBeansList.get(0).getReserved());
                                mSentencingResultReserved.setText(Html.fromHtml("综上，依据相关法律法规的规定，本次量刑预测结果为：" + "\n"
                                        + "<font color='red'>" + dataBeansList.get(0).getReserved() + "</font>"));
                                //罪名信息
                                GetAnacrimeJson.DataBean.CrimeBean crimeBean = dataBeansList.get(0).getCrime();

                                if (crimeBean != null) {
                                    // The related-case list depends on this crime id, so with no
                                    // crime bean the list stays empty.
                                    okFindNewCaseApi(crimeBean.getId());
                                    // The eight &nbsp; entities indent the text; plain spaces
                                    // would collapse to one under HTML rendering.
                                    mSentencingResultCrime.setText(Html.fromHtml("<font color=red>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                                            + "依据《中华人民共和国刑法》" + crimeBean.getMemo() + "</font>"));
                                }
                                // Collects the chosen factors in order: the statutory
                                // punishment-time entry, then each base entry, then each
                                // added-punishment entry, each written as a "所选情节" line and a
                                // "法律依据" line.
                                StringBuffer infobase = new StringBuffer();
                                GetAnacrimeJson.DataBean.InfostapunishtimeBean infostapunishtimeBean = dataBeansList.get(0)
                                        .getInfostapunishtime();

                                if (infostapunishtimeBean != null) {
                                    if (TextUtils.isEmpty(infobase.toString())) {
                                        infobase.append("所选情节  "+infostapunishtimeBean.getDescription() + "\n\n法律依据  "
                                                + infostapunishtimeBean.getRemark());
                                    } else {
                                        infobase.append("\n\n所选情节  "+infostapunishtimeBean.getDescription() + "\n\n法律依据  "
                                                + infostapunishtimeBean.getRemark());
                                    }
                                }


                                // Entries from here on always start with a blank-line separator,
                                // so they follow the earlier entries as separate paragraphs.
                                List<GetAnacrimeJson.DataBean.InfoBaseBean> baseBeans = dataBeansList.get(0).getInfobase();
                                if (baseBeans != null && baseBeans.size() > 0) {
                                    for (GetAnacrimeJson.DataBean.InfoBaseBean item : baseBeans) {
                                        if (item != null) {
                                            // Base entries take their legal basis from getYiju,
                                            // while added-punishment entries below use getRemark.
                                            infobase.append("\n\n所选情节  "+item.getAddCrime() + "\n\n法律依据  "
                                                    + item.getYiju());
                                        }
                                    }
                                }
                                List<GetAnacrimeJson.DataBean.AddpunishBean> addpunish = dataBeansList.get(0).getAddpunish();
                                if (addpunish != null && addpunish.size() > 0) {
                                    for (GetAnacrimeJson.DataBean.AddpunishBean item : addpunish) {
                                        if (item != null) {
                                            infobase.append("\n\n所选情节  "+item.getAddCrime() + "\n\n法律依据  "
                                                    + item.getRemark());
                                        }
                                    }
                                }
                                // Set even when nothing was collected, which clears the view to
                                // empty text.
                                mSentencingResultInfostapunishtime.setText(infobase.toString());
                                List<GetAnacrimeJson.DataBean.GeneralfloatBean> generalfloat = dataBeansList.get(0).getGeneralfloat();
                                if (generalfloat != null && generalfloat.size() > 0) {
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (GetAnacrimeJson.DataBean.GeneralfloatBean item : generalfloat) {
                                        if (item != null) {
                                            // The blank-line separator is added only once the
                                            // buffer holds text; for items A and B this gives
                                            // "所选情节  A", its basis, a blank line, then "所选情节  B"
                                            // and its basis, with no leading blank line.
                                            stringBuffer.append((stringBuffer.length() > 0 ? "\n\n" : "") + "所选情节  "+item.getName() + "\n\n法律依据  "
                                                    + item.getRemark());
                                        }
                                    }
                                    mSentencingResultGeneralfloat.setText(stringBuffer.toString());
                                } else {
                                    // "无" is shown only for a null or empty list; a list whose
                                    // items are all null yields empty text instead.
                                    mSentencingResultGeneralfloat.setText("无");
                                }

                                List<GetAnacrimeJson.DataBean.GuiltfloatBean> guiltfloat = dataBeansList.get(0).getGuiltfloat();
                                if (guiltfloat != null && guiltfloat.size() > 0) {
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (GetAnacrimeJson.DataBean.GuiltfloatBean item : guiltfloat) {
                                        if (item != null) {
                                            stringBuffer.append((stringBuffer.length() > 0 ? "\n\n" : "") + "所选情节  "+item.getName() + "\n\n法律依据  "
                                                    + item.getRemark());
                                        }
                                    }
                                    // Same layout as the general float section, built from the
                                    // guilt float list.
                                    mSentencingResultGuiltfloat.setText(stringBuffer.toString());
                                } else {
                                    mSentencingResultGuiltfloat.setText("无");
                                }

                                mSentencingResultTvTime.setText(TimeHelper.getAssignY_M_D());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Failures surface only as a toast of the exception message; the sections
                        // keep their previous text.
                        toast(e.getMessage());
                    }
                });
    }

    //预测依据法律法规
    @CheckNet
    final void okFindNewCaseApi(final int chargeId) {
        // Logs the crime id sent, which matches the id taken from the key-factors response.
        Log.i("okFindNewCaseApi", "chargeId == " + chargeId);
        EasyHttp.post(this)
                .api(new FindNewCaseApi()
                        .setAccessToken(access_token)
                        .setChargeId(chargeId + ""))
                .request(new HttpCallback<FindNewCaseJson>(this) {
                    @Override
                    public void onSucceed(FindNewCaseJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            if (null != result.getList() && result.getList().size() > 0) {
                                // Only a non-empty list replaces the adapter data; an empty or
                                // missing list leaves the current rows in place.
                                findNewCaseAdapter.setData(result.getList());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed lookup is silent and leaves the related-case list as it was.
                        super.onFail(e);
                    }
                });
    }

    //量刑预测结果图片轮播
    @CheckNet
    private void okBanner() {
        // Asks for the banner images of type 9; no token is attached to this request.
        EasyHttp.post(this)
                .api(new FindBannerByTypeApi()
                        .setType(9))
                .request(new HttpCallback<List<BannerJson>>(this) {
                    @Override
                    public void onSucceed(List<BannerJson> result) {
                        super.onSucceed(result);
                        if (result != null && result.size() > 0) {
                            imagePaths = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                BannerJson banner = result.get(i);
                                // Paths flagged with isLocal "0" are relative and get the
                                // TestServer host prepended; every other path is used unchanged,
                                // and "" + turns a null path into the text "null".
                                if (banner != null && banner.getIsLocal() != null && banner.getIsLocal().equals("0")) {
                                    imagePaths.add(new TestServer().getHost() + banner.getImgPath());
                                } else {
                                    imagePaths.add("" + banner.getImgPath());
                                }
                            }
                            // Each successful response replaces the image list with a fresh one
                            // and restarts the banner.
                            mSentencingResultBanner.setImages(imagePaths).start();
                        } else {
                            // An empty or null result still starts the banner with exactly one
                            // entry, the string "null", leaving the image loader to show its
                            // placeholder.
                            if (imagePaths == null) {
                                imagePaths = new ArrayList<>();
                            }
                            imagePaths.clear();
                            imagePaths.add("null");
                            mSentencingResultBanner.setImages(imagePaths).start();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Failure uses the same one-entry fallback as an empty result, reusing the
                        // field's list when it already exists.
                        if (imagePaths == null) {
                            imagePaths = new ArrayList<>();
                        }
                        imagePaths.clear();
                        imagePaths.add("null");
                        mSentencingResultBanner.setImages(imagePaths).start();
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position comes from the RecyclerView click and is mapped back to the adapter's data.
        FindNewCaseJson.ListBean item = findNewCaseAdapter.getItem(position);
        if (item != null) {
            // Opens the case detail screen titled "相关案例", passing the case id as a string.
            CivilCaseInfoActivity.startActivity(this, "相关案例", item.getId() + "");
        }
    }

    /**
     * 预测依据法律法规
     */
    class FindNewCaseAdapter extends AppAdapter<FindNewCaseJson.ListBean> {

        public FindNewCaseAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same item layout regardless of viewType.
            return new FindNewCaseViewHolder(R.layout.layout_stg_result_findnewcase_item);
        }

        class FindNewCaseViewHolder extends BaseAdapter.ViewHolder {

            private AppCompatTextView mStgResultFindnewcaseItemTitle;
            private AppCompatTextView mStgResultFindnewcaseItemTime;
            private View mStgResultFindnewcaseItemLinen;

            /**
             * The child views are looked up once per holder and reused by each bind.
             */
            public FindNewCaseViewHolder(int id) {
                super(id);
                mStgResultFindnewcaseItemTitle = findViewById(R.id.stg_result_findnewcase_item_title);
                mStgResultFindnewcaseItemTime = findViewById(R.id.stg_result_findnewcase_item_time);
                mStgResultFindnewcaseItemLinen = findViewById(R.id.stg_result_findnewcase_item_linen);
            }

            @Override
            public void onBindView(int position) {
                FindNewCaseJson.ListBean item = getItem(position);
                if (item != null) {
                    mStgResultFindnewcaseItemTitle.setText(item.getTitle());
                    // Publisher and publish time are joined with no separator between them.
                    mStgResultFindnewcaseItemTime.setText(item.getPromulgator() + item.getPromulgatorTime());
                    // The divider is hidden on the last row only; INVISIBLE keeps its space, so
                    // all rows stay the same height.
                    if (position == getItemCount() - 1) {
                        mStgResultFindnewcaseItemLinen.setVisibility(View.INVISIBLE);
                    } else {
                        mStgResultFindnewcaseItemLinen.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Every banner tap opens the same image screen; the tapped position is not passed on.
        startActivity(SentencingImageActivity.class);
    }

}

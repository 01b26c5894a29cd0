/*
 * Builds the exam tab of the home screen: a rounded, auto-playing image banner, three buttons that
 * open other exam screens, and a non-scrolling list of questions. initData fires two independent
 * POST requests through EasyHttp. One fills the banner from banner records and the other fills
 * ExamAdapter from the question list. Both callbacks write into the banner and adapter that
 * initView and initData set up beforehand, so those must exist before either response arrives.
 * Tapping a question serializes it to JSON with Gson and hands that string to ExamInfoActivity.
 */
package com.alnefen.archmage.ui.fragments;

import android.graphics.Outline;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.ExamAdapter;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppFragment;
import com.alnefen.archmage.glide.BannerImageLoader;
import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.json.FindQuestionJson;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.request.FindQuestionApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.ui.activitys.ExerciseActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.exam.ExamInfoActivity;
import com.alnefen.archmage.ui.activitys.exam.PaperCollectionActivity;
import com.alnefen.archmage.ui.activitys.exam.PreviousExamPapersActivity;
import com.alnefen.archmage.utils.DisplayUtil;
import com.alnefen.base.BaseAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题 ExamFragment
 */
public class ExamFragment extends AppFragment<HomeActivity> implements OnBannerListener, BaseAdapter.OnItemClickListener{

    /**
     * Carousel whose image list is only ever set from the okBanner callbacks; initView configures
     * its timing, loader and rounded clipping.
     */
    Banner examBanner;

    private RecyclerView examRecyclerView;
    private RadioButton examButCollection, examButPapers, examButExercise;
    private TitleBar examViewBar;

    private ExamAdapter examAdapter;
    /**
     * Banner URLs built by okBanner; created on first use and shared by its success and failure
     * paths, each of which refills it before starting the banner.
     */
    ArrayList<String> imagePaths;

    public static ExamFragment newInstance() {
        return new ExamFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam;
    }

    @Override
    protected void initView() {
        examBanner = findViewById(R.id.exam_banner);
        examRecyclerView = findViewById(R.id.exam_rcv);
        examButPapers = findViewById(R.id.exam_papers);
        examButExercise = findViewById(R.id.exam_exercise);
        examButCollection = findViewById(R.id.exam_collection);

        examViewBar = findViewById(R.id.exam_viewbar);
        examViewBar.setLeftIcon(null);

        // Gap in pixels between each button's compound drawable and its text, the same for all
        // three buttons.
        examButPapers.setCompoundDrawablePadding(22);
        examButExercise.setCompoundDrawablePadding(22);
        examButCollection.setCompoundDrawablePadding(22);

        // Anonymous subclass that reports no vertical scrolling, so the question list itself never
        // scrolls on the Y axis.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAttachActivity()){
            @Override
            public boolean canScrollVertically() {
                //Y轴 上下不可滑动
                return false;
            }
        };
        examRecyclerView.setLayoutManager(linearLayoutManager);

        //需要获取控件的width和height
        examBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current width and height with an 8dp radius converted to pixels;
                // setClipToOutline below trims the banner's content to this rounded rectangle.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),DisplayUtil.dip2px(getAttachActivity(),8.0F));
            }
        });
        examBanner.setClipToOutline(true); //开启裁剪功能

        //设置轮播图片间隔时间
        examBanner.setDelayTime(3000)
                .setOnBannerListener(this)
                //设置轮播样式
                .setBannerStyle(1)
                //Image loader
                .setImageLoader(new BannerImageLoader())
                //Banner animation effects
                .setBannerAnimation(Transformer.Default)
                .setIndicatorGravity(6) //指示器位置
                //设置是否自动轮播
                .isAutoPlay(true);

        // Routes taps on the three buttons to onClick below.
        setOnClickListener(R.id.exam_papers,R.id.exam_exercise,R.id.exam_collection);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar style and the title bar's status-bar inset
        // are restored each time this tab comes back into view.
        getStatusBarConfig();
        ImmersionBar.setTitleBar(getAttachActivity(), examViewBar);
    }

    @Override
    protected void initData() {
        okBanner();

        // The adapter is created and attached before okFindQuestionApi runs, because that
        // request's success callback writes straight into examAdapter.
        examAdapter = new ExamAdapter(getAttachActivity());
        examAdapter.setOnItemClickListener(this);  //点击事件
        examRecyclerView.setAdapter(examAdapter);

        okFindQuestionApi();
    }

    private void okFindQuestionApi() {
        // Requests questions with type "1" and a limit of "999", both sent as strings.
        EasyHttp.post(this).api(new FindQuestionApi().setType("1").setLimit("999"))
                .request(new HttpCallback<FindQuestionJson>(this) {
                    @Override
                    public void onSucceed(FindQuestionJson result) {
                        super.onSucceed(result);
                        // Only a non-empty list replaces the adapter data; a null or empty result
                        // leaves whatever the list already showed.
                        if(result!=null && result.getList()!=null && result.getList().size()>0){
                            examAdapter.setData(result.getList());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of passing null to toast.
                        toast(""+e.getMessage());
                    }
                });
    }

    //请求Banner网络广告
    @CheckNet
    private void okBanner() {
        // Fetches banner records of type 4; each branch below ends with setImages(...).start(), so
        // the banner is started whether the request succeeds, returns nothing, or fails.
        EasyHttp.post(this)
                .api(new FindBannerByTypeApi().setType(4))
                .request(new HttpCallback<List<BannerJson>>(getAttachActivity()) {
                    @Override
                    public void onSucceed(List<BannerJson> result) {
                        super.onSucceed(result);
                        if(result!=null && result.size()>0){
                            // A fresh list for each successful response, so URLs from an earlier
                            // response are not carried over.
                            imagePaths = new ArrayList<>();
                            for (BannerJson bannerJson : result){
                                // Records with isLocal equal to "0" get the TestServer host
                                // prepended, e.g. imgPath "/a.png" becomes host + "/a.png"; any
                                // other value, including a null isLocal, keeps imgPath as given.
                                if (bannerJson!=null && bannerJson.getIsLocal()!=null && bannerJson.getIsLocal().equals("0")){
                                    imagePaths.add(new TestServer().getHost()+bannerJson.getImgPath());
                                }else{
                                    imagePaths.add(""+bannerJson.getImgPath());
                                }
                            }

                            examBanner.setImages(imagePaths).start();
                        }else{

                            // Null or empty result: the list is reused or created, emptied, and
                            // given the single literal "null" entry so the banner still starts
                            // with one item.
                            if (imagePaths==null){
                                imagePaths = new ArrayList<>();
                            }
                            imagePaths.clear();
                            imagePaths.add("null"); //启动默认图片

                            examBanner.setImages(imagePaths).start();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Log.i("EasyHttpss", "onFail == " + e.getMessage());

                        // After logging, the failure path does the same as the empty-result
                        // branch, so a network error and an empty response look the same on
                        // screen.
                        if (imagePaths==null){
                            imagePaths = new ArrayList<>();
                        }
                        imagePaths.clear();
                        imagePaths.add("null"); //启动默认图片

                        examBanner.setImages(imagePaths).start();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Each button opens its own activity; any other view id is ignored.
        switch (v.getId()) {
            case R.id.exam_papers:  //往期试题
                startActivity(PreviousExamPapersActivity.class);
                break;
            case R.id.exam_exercise:  //习题练习
                startActivity(ExerciseActivity.class);
                break;
            case R.id.exam_collection:  //收藏试卷
                startActivity(PaperCollectionActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The clicked item is looked up by adapter position and, if present, passed on as a Gson
        // JSON string together with two fixed "1" arguments.
        FindQuestionJson.ListBean listBean = examAdapter.getItem(position);
        if (listBean!=null){
            ExamInfoActivity.startActivity(getAttachActivity(),"1"
                    ,"1",""+new Gson().toJson(listBean));
        }
    }

}

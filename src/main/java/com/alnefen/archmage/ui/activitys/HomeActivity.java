/*
 * Main screen: a ViewPager holds five lazily loaded fragments, driven by a BottomNavigationView
 * whose item selection sets the page and by a floating button that selects the third menu item. On
 * start it runs an update check whose AspectJ advice is applied by hand. okFindApkLatestApi hands
 * a closure to the permissions aspect, the closure's run goes to checkNetWrapper, checkNetAdvice
 * stops with a toast when there is no connection, and findApkLatestBody sends the request. A
 * server version code above the local one opens UpdateDialog. The join point static part and both
 * annotations sit in static fields shared by all instances.
 */
package com.alnefen.archmage.ui.activitys;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alnefen.archmage.BuildConfig;
import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.FragmentPagerAdapter;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.CheckNetAspect;
import com.alnefen.archmage.aop.Permissions;
import com.alnefen.archmage.aop.PermissionsAspect;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.FindApkLatestJson;
import com.alnefen.archmage.http.request.FindApkLatestApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.dialog.UpdateDialog;
import com.alnefen.archmage.ui.fragments.CivilLawFragment;
import com.alnefen.archmage.ui.fragments.CriminalLawFragment;
import com.alnefen.archmage.ui.fragments.ExamFragment;
import com.alnefen.archmage.ui.fragments.MyFragment;
import com.alnefen.archmage.ui.fragments.SentencingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeActivity extends AppActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private ViewPager mPager;
    private FloatingActionButton mActionButton;
    private BottomNavigationView mBottomNavigationView;
    private FragmentPagerAdapter<Fragment> mPagerAdapter; //ViewPager适配器
    @Override
    protected int initLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mPager=findViewById(R.id.home_vp);
        mBottomNavigationView=findViewById(R.id.home_navigation);
        mActionButton=findViewById(R.id.home_fbut_speech);
        // A null tint list keeps the icons in their own drawable colours.
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        setOnClickListener(mActionButton);
        Menu menu = mBottomNavigationView.getMenu();
        // Returning true consumes each long press, so the navigation view's own long-press
        // handling never runs.
        for (int i = 0; i < menu.size(); i++) //禁用掉所有菜单的长按事件
            mBottomNavigationView.findViewById(menu.getItem(i).getItemId()).setOnLongClickListener(v -> true);
    }

    @Override
    protected void initData() {
         mPagerAdapter = new FragmentPagerAdapter<>(this);
         mPagerAdapter.addFragment(CivilLawFragment.newInstance());
         mPagerAdapter.addFragment(CriminalLawFragment.newInstance());
         mPagerAdapter.addFragment(SentencingFragment.newInstance());
         mPagerAdapter.addFragment(ExamFragment.newInstance());
         mPagerAdapter.addFragment(MyFragment.newInstance());
         mPagerAdapter.setLazyMode(true);
         mPager.setAdapter(mPagerAdapter);
         // setSelectedItemId fires onNavigationItemSelected, and that callback is what moves the
         // pager to the matching page.
         mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(1).getItemId()); //刚开始Activity显示 刑法授课的fragment
        okFindApkLatestApi();
    }
    /**
     * Built once when the class loads, by the static block below, and read by every
     * okFindApkLatestApi call.
     */
    private static JoinPoint.StaticPart apiJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Describes the execution of the private method okFindApkLatestApi; it must exist before the
     * first call, which running it from the static initializer ensures.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
        apiJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "okFindApkLatestApi", "com.alnefen.archmage.ui.activitys.HomeActivity", "", "", "", "void"), 102);

    }

    /**
     * Both annotation fields start null and are filled by reflection on first use, so later calls
     * skip getDeclaredMethod.
     */
    private static Annotation checkNetAnnotation;

    private static Annotation permissionsAnnotation;

    @CheckNet
    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    private void okFindApkLatestApi() {
        try {
            // A new join point for each call binds this activity as both this and target; the
            // closure receives it together with the activity, so its run can reach
            // checkNetWrapper.
            JoinPoint joinPoint = Factory.makeJP(apiJoinPoint, this, this);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint findApkLatestApiLink = new FindApkLatestClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = permissionsAnnotation;
            if (annotation == null) {
                annotation = HomeActivity.class.getDeclaredMethod("okFindApkLatestApi").getAnnotation(Permissions.class);
                permissionsAnnotation = annotation;
            }
            // Control passes to PermissionsAspect, and the closure runs only if that advice
            // proceeds, so the network check and the request come after the permission handling.
            aspect.aroundJoinPoint(findApkLatestApiLink, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    //检测网络
    static final void checkNetWrapper(HomeActivity activity, JoinPoint jp) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            // The join point built in okFindApkLatestApi is cast to ProceedingJoinPoint and passed
            // on to the body call.
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) jp;
            Annotation annotation = checkNetAnnotation;
            if (annotation == null) {
                annotation = HomeActivity.class.getDeclaredMethod("okFindApkLatestApi").getAnnotation(CheckNet.class);
                checkNetAnnotation = annotation;
            }
            checkNetAdvice(activity, jp, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final void checkNetAdvice(HomeActivity activity, JoinPoint joinPoint, CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Application application = ActivityStackManager.getInstance().getApplication();
        // When the application or the ConnectivityManager is unavailable, the check is skipped and
        // the request goes ahead; it only stops when there is no active network or that network is
        // not connected.
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // Reached only when the network check passes or could not be made.
        findApkLatestBody(activity, proceedingJoinPoint);
    }

    private static final void findApkLatestBody(HomeActivity thiz, JoinPoint joinPoint) {
        EasyHttp.post(thiz)
                .api(new FindApkLatestApi())
                .request(new HttpCallback<FindApkLatestJson>(thiz) {
                    @Override
                    public void onSucceed(FindApkLatestJson findApkLatestJson) {
                        super.onSucceed(findApkLatestJson);
                        if(findApkLatestJson!=null){
                            // The server's version code arrives as a string and must parse as an
                            // integer; a server value of "12" against a local VERSION_CODE of 11
                            // opens the dialog, while 11 or lower does nothing.
                            int versionCode=Integer.valueOf(findApkLatestJson.getVersionCode());
                           int localVersionCode = BuildConfig.VERSION_CODE;
                            if(versionCode>localVersionCode){

                                boolean isForce;
                                // Only an exact "1" forces the update; null, empty or any other
                                // value gives an optional one.
                                if (!TextUtils.isEmpty(findApkLatestJson.getIsForce()) && findApkLatestJson.getIsForce().equals("1")) { //是否为强更新
                                    isForce = true;
                                } else {
                                    isForce = false;
                                }
                                new UpdateDialog.Builder(thiz)
                                        .setVersionName(""+findApkLatestJson.getVersion())
                                        .setForceUpdate(isForce)
                                        .setUpdateLog(findApkLatestJson.getUpdateExplain())
                                        .setDownloadUrl((new TestServer().getHost()) + findApkLatestJson.getPackagePath())
                                        .show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs when the window gains focus, by which time the navigation view has been
            // measured; a 112-pixel bar gives the button a 56-pixel bottom margin.
            int height = mBottomNavigationView.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mActionButton.getLayoutParams();
            params.bottomMargin =  height / 2;
            mActionButton.setLayoutParams(params);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each menu id maps to a fixed page index from 0 to 4, and returning true marks the item
        // selected; an unknown id returns false, and the selection stays as it was.
        switch (item.getItemId()) {
            case R.id.home_mlaw: //民法
                mPager.setCurrentItem(0);
                return true;
            case R.id.home_xlaw: //刑法
                mPager.setCurrentItem(1);
                return true;
            case R.id.home_speech: //授课
               mPager.setCurrentItem(2);
                return true;
            case R.id.home_exam: //题库
              mPager.setCurrentItem(3);
                return true;
            case R.id.home_me: //我的
               mPager.setCurrentItem(4);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.home_fbut_speech:
                // Selects the third menu item instead of setting the page directly, so the
                // navigation highlight and the page change together through
                // onNavigationItemSelected.
                mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(2).getItemId());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and the listener drops the references the pager and the navigation
        // view hold to the fragments and to this activity.
        mPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked throwable passes
        // through without a throws clause; the method never returns a value, and its return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

/*
 * Application entry point whose onCreate is routed through DebugLogAspect's around advice. A
 * static join point for onCreate is built once at class load. Each onCreate call wraps the app and
 * a fresh join point in an OnCreateClosure and hands it, with the method's @DebugLog annotation,
 * to the aspect. The real work, super.onCreate followed by initSDK, runs only when that closure is
 * run. initSDK then sets up, in this order: crash reporting, analytics, permissions, logging,
 * toasts, title bar and refresh defaults, the app's managers, and the shared HTTP client.
 */
package com.alnefen.archmage.application;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alnefen.archmage.BuildConfig;
import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.DebugLog;
import com.alnefen.archmage.aop.DebugLogAspect;
import com.alnefen.archmage.http.model.RequestHandler;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.AppSetManage;
import com.alnefen.archmage.manager.LocationManager;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.other.AppConfig;
import com.alnefen.archmage.other.DebugLoggerTree;
import com.alnefen.archmage.other.UmengClient;
import com.alnefen.archmage.widget.views.SmartBallPulseFooter;
import com.hjq.bar.TitleBar;
import com.hjq.bar.initializer.LightBarInitializer;
import com.hjq.http.EasyConfig;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 *    desc   : 框架应用入口
 */

public class MyApp extends Application {

    private static Annotation debugLogAnnotation;
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        // This must run before any onCreate call, because onCreate builds its runtime join point
        // from onCreateJoinPoint.
        initJoinPoints();
    }

    /**
     * 创建 onCreate 的 AspectJ 连接点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MyApp.java", MyApp.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.alnefen.archmage.application.MyApp", "", "", "", "void"), 56);
    }

    /**
     * onCreate 的实际内容，由 DebugLogAspect 包裹执行
     */
    static final void onCreateBody(MyApp app, JoinPoint point) {
        // This keeps the usual order: Application.onCreate runs first, then initSDK.
        app.superOnCreate();
        app.initSDK(app);
    }

    @Override//app启动时需要执行这个函数
    @DebugLog("启动耗时")
    public void onCreate() {
        try {
            JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this);
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] args = {this, point};
            ProceedingJoinPoint aroundPoint = new OnCreateClosure(args).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection from onCreate on the first call only, then
            // cached in the static field for later calls.
            Annotation annotation = debugLogAnnotation;
            if (annotation == null) {
                annotation = MyApp.class.getDeclaredMethod("onCreate").getAnnotation(DebugLog.class);
                debugLogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(aroundPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            // Any failure is rethrown as is and not wrapped, whether it comes from the reflection
            // lookup, the aspect or the wrapped body.
            throw rethrow(throwable);
        }
    }

    /**
     * 框架初始化
     */
    private void initSDK(Application application) {
        // Bugly 异常捕捉
        CrashReport.initCrashReport(application, AppConfig.getBuglyId(), AppConfig.isDebug());

        // 友盟统计
        UmengClient.init(application);
        // 权限请求框架
        XXPermissions.setDebugMode(AppConfig.isDebug());
        // 开启日志时初始化 Timber
        if (AppConfig.isLogEnable()) {
            // Timber gets a tree only when logging is enabled. Without a tree, the Timber calls in
            // the toast interceptor below produce no output.
            Timber.plant(new DebugLoggerTree());
        }

        // 吐司框架
        ToastUtils.init(application, new ToastBlackStyle(application) {
            @Override
            public int getCornerRadius() {
                return (int) application.getResources().getDimension(R.dimen.button_round_size);
            }
        });
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The default interceptor decides whether the toast is blocked. Blocked toasts are
                // logged as errors with a fixed message, other toasts have their text logged at
                // info, and the same decision is returned.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Timber.tag("Toast").e("空 Toast");
                } else {
                    Timber.tag("Toast").i(text.toString());
                }
                return intercept;
            }
        });
        // 标题栏辅助类
        TitleBar.setDefaultInitializer(new LightBarInitializer() {

            @Override
            public TextView getTitleView(Context context) {
                TextView titleView = super.getTitleView(context);
                // Long titles are cut with an ellipsis at the end once they exceed 10 ems.
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setMaxEms(10);
                return titleView;
            }

            @Override
            public Drawable getBackgroundDrawable(Context context) {
                // The color is resolved from the application, not from the context passed in.
                return new ColorDrawable(ContextCompat.getColor(application, R.color.colorPrimary));
            }

            @Override
            public Drawable getBackIcon(Context context) {
                return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic);
            }
        });

        // 智能刷新框架
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new SmartBallPulseFooter(context));
        // These settings apply to every SmartRefreshLayout: the header and footer move the
        // content, and the footer stays visible after the last page. Load-more is off while the
        // content doesn't fill the view, and over-scroll drag is disabled.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> layout.setEnableHeaderTranslationContent(true)
                .setEnableFooterTranslationContent(true)
                .setEnableFooterFollowWhenNoMoreData(true)
                .setEnableLoadMoreWhenContentNotFull(false)
                .setEnableOverScrollDrag(false));

        // 监听 Activity 回收
        ActivityStackManager.getInstance().init(application);
        // These managers are initialized after ActivityStackManager starts tracking activities.
        // AccountManager is also initialized again from AppFragment.onViewCreated.
        AccountManager.init(application);
        AppSetManage.init(application);
        LocationManager.init(application);

        // 网络请求框架通用配置
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder().connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS);
        // Request logging follows BuildConfig.DEBUG, not AppConfig.isLogEnable as Timber does
        // above. Failed requests are retried once, and all three timeouts are 5000 ms.
        EasyConfig.with(okhttpBuilder.build())
                // 设置全局调试模式
                .setLogEnabled(BuildConfig.DEBUG)
                // 设置服务器配置
                .setServer(new TestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .into();
    }

    /**
     * T is erased at runtime, so any Throwable is thrown as is. The return type lets callers write
     * "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void superOnCreate() {
        // This is called only from onCreateBody, so the superclass onCreate runs inside the
        // aspect's around advice.
        super.onCreate();
    }
}

/*
 * Splash screen that decides how the user reaches HomeActivity. If the stored agreement flag is
 * not set, it shows a consent dialog that can't be cancelled, with links to the agreement and
 * privacy pages. Agreeing stores the flag and requests camera, storage and phone-state
 * permissions, while declining closes the app screen. Later launches go straight to that
 * permission request. Each outcome opens HomeActivity after 1.5 seconds, except a permanent
 * denial, which opens system settings and continues in onRestart when the user comes back.
 */
package com.alnefen.archmage.ui.activitys;

import android.content.Intent;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.manager.AppSetManage;
import com.alnefen.archmage.ui.dialog.FirstDialog;
import com.alnefen.base.BaseDialog;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 启动界面
 */
public class SplashActivity extends AppActivity {

    /** 是否已跳转到应用权限系统设置页面 */
    private boolean mPermissionSettingsOpened;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // The flag read here is the one onConfirm sets with saveFirst(true).
        if (AppSetManage.getFirst()) {

            // The same three permissions are requested on both branches.
            getXXPermissions("android.permission.CAMERA",
                    "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");

        } else {
            //被用户签署隐私协议
            new FirstDialog.Builder(this)
                    .setTitle("欢迎使用大法师")
                    .setMessage("　　亲爱的用户，请充分阅读并理解《用户协议》和《隐私政策》，点击“同意”按钮代表您已知悉并同意前述协议及以下约定:\n\n" +
                            "1.为帮助您浏览信息、交流沟通、上传信息、注册认证，我们向您收集必要信息，并绑定您的个人手机号。\n\n" +
                            "2.在使用前我们将向您申请相机、图片权限，用于实现头像更新服务。\n\n" +
                            "3.在使用前我们将向您申请设备存储权限，用于下载以及缓存相关文件。\n\n" +
                            "4.在使用前我们将将向您申请读取设备信息权限收集设备信息、日志信息，用于推送和客户端问题修复。\n\n" +
                            "5.本应用默认开启消息推送通知服务，您登录后可前往“我的-＞设置-＞通知与提醒中关闭消息通知。\n\n")
                    .setCancelable(false)
                    .setListener(new FirstDialog.OnListener() {

                        @Override
                        public void onMessageClick(BaseDialog dialog, int index) {
                            // Index 1 opens the user agreement and index 2 the privacy page; any
                            // other index does nothing.
                            if (index == 1) {
                                startActivity(ServiceAgreementActivity.class);
                            } else if (index == 2) {
                                startActivity(PrivacyProtectionActivity.class);
                            }
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The flag is saved before permissions are requested, so the dialog is
                            // skipped on later launches even if every permission is then denied.
                            AppSetManage.saveFirst(true);
                            getXXPermissions("android.permission.CAMERA",
                                    "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // The flag stays unset, so the dialog appears again on the next
                            // launch.
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Back is ignored, so the splash can't be closed while the dialog or a delayed hand-off is
     * pending.
     */
    @Override
    public void onBackPressed() {
        // 不进行任何操作
    }

    /**
     * Starts from the base status-bar configuration and only adds hiding.
     */
    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 隐藏状态栏，让状态栏不显示信号和应用颜色
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * 获取权限组
     *
     * @param permission 需要获取的权限
     */
    private void getXXPermissions(String... permission) {
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> grantedList, boolean isAll) {
                        // Both branches open HomeActivity after 1500 ms; a partial grant only adds
                        // a toast.
                        if (isAll) {
                            postDelayed(() -> {
                                startActivity(HomeActivity.class);
                                finish();
                            }, 1500);
                        } else {
                            toast("部分权限未正常授予");
                            postDelayed(() -> {
                                startActivity(HomeActivity.class);
                                finish();
                            }, 1500);
                        }

                    }

                    @Override
                    public void noPermission(List<String> deniedList, boolean quick) {
                        // A permanent denial opens the system settings; the home screen opens
                        // when the user comes back from them (onRestart).
                        if (quick) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            mPermissionSettingsOpened = true;
                            XXPermissions.startPermissionActivity(SplashActivity.this);
                        } else {
                            toast("获取权限失败");
                            // 如果所有权限都被拒绝，仍然进入首页
                            if (deniedList.size() >= permission.length) {
                                postDelayed(() -> {
                                    startActivity(HomeActivity.class);
                                    finish();
                                }, 1500);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initActivity() {

        // 如果当前 Activity 不是任务的根 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            // 如果当前 Activity 是通过桌面图标启动进入的
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                // 对当前 Activity 执行销毁操作，避免重复实例化入口
                finish();
                // Returning here skips super.initActivity, so the base initialization never runs
                // for the duplicate.
                return;
            }
        }

        super.initActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从应用权限系统设置页面返回后进入首页
        if (mPermissionSettingsOpened) {
            startActivity(HomeActivity.class);
            finish();
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    @Deprecated
    protected void onDestroy() {
        super.onDestroy();
    }
}

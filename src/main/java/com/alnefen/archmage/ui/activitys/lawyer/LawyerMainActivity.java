/*
 * Shows a paged list of lawyers of the type passed in by the launching screen, filtered by the
 * stored location and by a specialty chosen from a popup grid. On start, initData wires the list
 * adapter and fires two independent requests: one for the specialty choices and one for the first
 * page of lawyers with no specialty filter. Picking a specialty in the popup, or coming back to
 * the screen with a stored location, runs the lawyer query again with the current filters. Tapping
 * a lawyer row opens LawyerInfoActivity with that row's data serialized as JSON.
 */
package com.alnefen.archmage.ui.activitys.lawyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.http.json.FindLawyerJson;
import com.alnefen.archmage.http.json.FindSpecialtyTypeJson;
import com.alnefen.archmage.http.request.FindLayerApi;
import com.alnefen.archmage.http.request.FindSpecialtyTypeApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.LocationManager;
import com.alnefen.archmage.ui.activitys.LocationActivity;
import com.alnefen.base.BaseAdapter;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

public class LawyerMainActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private TitleBar mLawyerTitlebar;
    private AppCompatTextView mLawyerRegion;
    private AppCompatTextView mLawyerGoodfield;
    private LinearLayout mLawyerLl;
    private RecyclerView mLawyerRcy;
    private AppCompatImageView mLawyerMask;
    AppCompatTextView mLawyerMaskHint;
    /**
     * Read from the intent in initData and sent as the type on every lawyer query.
     */
    private String lawyertype;
    /**
     * Stays null until the specialty request succeeds with a non-empty list; the specialty button
     * does nothing while it is null or empty.
     */
    List<FindSpecialtyTypeJson> specialtyType;
    /**
     * Last specialty picked in the popup, reused by onResume so the filter survives a trip to the
     * location screen; null until the first pick, which means no specialty filter.
     */
    private FindSpecialtyTypeJson mTypeJson;
    /**
     * The popup, its view and its adapter are built on the first open and then reused.
     */
    private PopupWindow specialtyTypeWindow;
    private View specialtyTypeWindowView;
    private SpecialtyTypeAdapter specialtyTypeAdapter;
    LawyerAdapter lawyerAdapter;

    /**
     * A null or empty type launches nothing; the type travels under the "lawyertype" key that
     * initData reads.
     */
    public static void startActivity(Activity activity, String type) {
        if (TextUtils.isEmpty(type))
            return;
        Intent intent = new Intent(activity, LawyerMainActivity.class);
        intent.putExtra("lawyertype", type);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_lawyer_main;
    }

    @Override
    protected void initView() {
        mLawyerTitlebar = findViewById(R.id.lawyer_titlebar);
        mLawyerRegion = findViewById(R.id.lawyer_region);
        mLawyerGoodfield = findViewById(R.id.lawyer_goodfield);
        mLawyerLl = findViewById(R.id.lawyer_ll);
        mLawyerRcy = findViewById(R.id.lawyer_rcy);
        mLawyerMask = findViewById(R.id.lawyer_mask);
        mLawyerMaskHint = findViewById(R.id.lawyer_mask_hint);
        mLawyerRcy.setLayoutManager(new LinearLayoutManager(this));
        // Both the region and specialty views are handled in onClick below.
        setOnClickListener(R.id.lawyer_region, R.id.lawyer_goodfield);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lawyer_goodfield:
                if (specialtyType != null && specialtyType.size() > 0) {
                    showTypePopupWindow();
                }
                break;
            case R.id.lawyer_region:
                // The location screen stores its choice in LocationManager, and onResume reads it
                // when this screen comes back.
                startActivity(LocationActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {
        lawyertype = getIntent().getStringExtra("lawyertype");
        // These null checks keep a repeated initData from replacing the adapter or its click
        // listener.
        if (lawyerAdapter == null) {
            lawyerAdapter = new LawyerAdapter(this);
            lawyerAdapter.setOnItemClickListener(this);
        }
        if (mLawyerRcy.getAdapter() == null) {
            mLawyerRcy.setAdapter(lawyerAdapter);
        }
        okFindSpecialtyTypeApi();
        // The first query passes null, so it asks for every specialty.
        okFindLayerApi(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded only when a location is stored; the label shows that location, or
        // the "地区" placeholder when none is stored.
        if (!TextUtils.isEmpty(LocationManager.getLoction())) {
            okFindLayerApi(mTypeJson);
            mLawyerRegion.setText(LocationManager.getLoction());
        } else {
            mLawyerRegion.setText("地区");
        }
    }

    @CheckNet
    private void okFindSpecialtyTypeApi() {
        EasyHttp.post(this)
                .api(new FindSpecialtyTypeApi())
                .request(new HttpCallback<List<FindSpecialtyTypeJson>>(this) {
                    @Override
                    public void onSucceed(List<FindSpecialtyTypeJson> result) {
                        super.onSucceed(result);
                        // A null or empty reply leaves specialtyType as it was, so the popup stays
                        // unavailable.
                        if (result != null && result.size() > 0) {
                            specialtyType = result;
                            // Adds a leading "全部领域" entry to the server's list with id 999, which
                            // okFindLayerApi treats as no specialty filter.
                            specialtyType.add(0, new FindSpecialtyTypeJson("全部领域", 999));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Concatenating "" turns a null message into the text "null" rather than
                        // passing null to toast.
                        toast(e.getMessage() + "");
                    }
                });
    }

    @CheckNet
    private void okFindLayerApi(FindSpecialtyTypeJson typeJson) {
        // Page number comes from the adapter and each page holds 8 rows; every parameter is sent
        // as a string.
        FindLayerApi api = new FindLayerApi();
        api.setType(lawyertype)
                .setPage(lawyerAdapter.getPageNumber() + "")
                .setLimit("8");
        // For example, a picked specialty with id 3 sends specialtyId "3", while null or the id
        // 999 entry sends no specialty field.
        if (typeJson != null && typeJson.getId() != 999) {
            api.setSpecialtyId(typeJson.getId() + "");
        }
        // An empty location or "全国" sends no area, so those cases are not filtered by region.
        if (!TextUtils.isEmpty(LocationManager.getLoction()) && !LocationManager.getLoction().equals("全国")) {
            api.setArea(LocationManager.getLoction());
        }
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<FindLawyerJson>(this) {
                    @Override
                    public void onSucceed(FindLawyerJson result) {
                        super.onSucceed(result);
                        // A null or empty list empties the rows and shows the "没有查询到" hint.
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            mLawyerMaskHint.setVisibility(View.GONE);
                            // setData replaces the rows shown rather than appending to them.
                            lawyerAdapter.setData(result.getList());
                        } else {
                            mLawyerMaskHint.setVisibility(View.VISIBLE);
                            mLawyerMaskHint.setText("没有查询到");
                            lawyerAdapter.setData(null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage() + "");
                    }
                });
    }

    private void showTypePopupWindow() {
        // The first open inflates the menu layout into a 4-column grid and hands specialtyType to
        // its adapter at that point.
        if (specialtyTypeWindowView == null) {
            specialtyTypeWindowView = LayoutInflater.from(this).inflate(R.layout.menu_dialog, null, false);
            RecyclerView menuRcy = specialtyTypeWindowView.findViewById(R.id.menu_rcy);
            menuRcy.setLayoutManager(new GridLayoutManager(this, 4));
            specialtyTypeAdapter = new SpecialtyTypeAdapter(this);
            specialtyTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // A tap stores the pick, requeries the lawyers, shows the pick's name on the
                    // button and closes the popup; a null item does nothing.
                    mTypeJson = specialtyTypeAdapter.getItem(position);
                    if (mTypeJson != null) {
                        okFindLayerApi(mTypeJson);
                        mLawyerGoodfield.setText(mTypeJson.getContext() + "");
                        // The window is always created later in this same first call, before any
                        // cell can be tapped, so it is not null here.
                        if (specialtyTypeWindow.isShowing()) {
                            specialtyTypeWindow.dismiss();
                        }
                    }
                }
            });
            menuRcy.setAdapter(specialtyTypeAdapter);
            specialtyTypeAdapter.setData(specialtyType);
        }
        if (specialtyTypeWindow == null) {
            // The fourth argument makes the window focusable; it spans the full width and wraps
            // its height.
            specialtyTypeWindow = new PopupWindow(specialtyTypeWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            specialtyTypeWindow.setAnimationStyle(R.style.PopupWindowAnimStyle); //设置加载动画
            specialtyTypeWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));//设置背景半透明遮罩层,一片黑半透明
            // Touching outside closes the popup, which runs the dismiss listener and hides the
            // mask.
            specialtyTypeWindow.setOutsideTouchable(true);
            specialtyTypeWindow.setTouchable(true);
        }
        if (!specialtyTypeWindow.isShowing()) {
            // The listener hides the dimming mask whenever the popup closes, whether by a pick or
            // by an outside touch.
            specialtyTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mLawyerMask.getVisibility() == View.VISIBLE)
                        mLawyerMask.setVisibility(View.GONE);
                }
            });
        }
        int[] location = new int[2];
        mLawyerLl.getLocationOnScreen(location);
        // The popup opens directly under mLawyerLl; if that bar sits at screen (0, 300) and is 120
        // px tall, the popup's top left is at (0, 420).
        specialtyTypeWindow.showAtLocation(mLawyerLl, Gravity.NO_GRAVITY, location[0], location[1] + mLawyerLl.getHeight());
        // The mask stays visible while the popup is open and is hidden again by the dismiss
        // listener.
        if (mLawyerMask.getVisibility() == View.GONE)
            mLawyerMask.setVisibility(View.VISIBLE);
    }

    /**
     * Grid adapter for the popup; each cell shows one specialty's name.
     */
    class SpecialtyTypeAdapter extends AppAdapter<FindSpecialtyTypeJson> {

        protected SpecialtyTypeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuDialogViewHolder(R.layout.layout_menu_dialog_item);
        }

        @Override
        public int getItemCount() {
            // Row count is AppAdapter's count of the current data.
            return getCount();
        }

        class MenuDialogViewHolder extends ViewHolder {

            private final AppCompatTextView menuDialogItemTv;

            public MenuDialogViewHolder(int id) {
                super(id);
                menuDialogItemTv = findViewById(R.id.menu_dialog_item_tv);
            }

            @Override
            public void onBindView(int position) {
                FindSpecialtyTypeJson json = getItem(position);
                if (json != null) {
                    // A null name is shown as the text "null" because of the string concatenation.
                    menuDialogItemTv.setText(json.getContext() + "");
                }
            }
        }
    }

    /**
     * Adapter for the lawyer rows; it keeps the context for Glide image loads.
     */
    class LawyerAdapter extends AppAdapter<FindLawyerJson.ListBean> {
        private Context mContext;

        public LawyerAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LawyerViewHolder(R.layout.lawyer_item);
        }

        @Override
        public int getItemCount() {
            return getCount();
        }

        class LawyerViewHolder extends ViewHolder {

            private final AppCompatImageView lawyerHead;
            private final AppCompatTextView lawyerTvName;
            private final AppCompatTextView lawyerTvLawyertype;
            private final AppCompatTextView lawyerTvSpecialty;
            private final AppCompatTextView lawyerTvWorkingyears;
            private final AppCompatTextView lawyerTvArea;

            public LawyerViewHolder(int id) {
                super(id);
                lawyerHead = findViewById(R.id.lawyer_head);
                lawyerTvName = findViewById(R.id.lawyer_tv_name);
                lawyerTvLawyertype = findViewById(R.id.lawyer_tv_lawyertype);
                lawyerTvSpecialty = findViewById(R.id.lawyer_tv_specialty);
                lawyerTvWorkingyears = findViewById(R.id.lawyer_tv_workingyears);
                lawyerTvArea = findViewById(R.id.lawyer_tv_area);
            }

            @Override
            public void onBindView(int position) {
                FindLawyerJson.ListBean listBean = getItem(position);
                if (listBean != null) {
                    // The avatar URL is the TestServer host followed by the head path, with the
                    // same drawable for placeholder and error, cropped to a circle.
                    GlideApp.with(mContext)
                            .load(new TestServer().getHost() + listBean.getHeadPath())
                            .placeholder(R.drawable.me_head)
                            .error(R.drawable.me_head)
                            .circleCrop()
                            .into(lawyerHead);
                    lawyerTvName.setText(listBean.getName() + "");
                    // A type of "1" shows "民诉律师", and any other value shows "刑诉律师".
                    if (listBean.getType().equals("1")) {
                        lawyerTvLawyertype.setText("民诉律师");
                    } else {
                        lawyerTvLawyertype.setText("刑诉律师");
                    }
                    List<FindLawyerJson.ListBean.SpecialtyBean> specialty = listBean.getSpecialty();
                    StringBuffer buffer = new StringBuffer();
                    // Joins the specialty names with "、" between them and none after the last, so
                    // A, B, C becomes "A、B、C" and an empty list gives "".
                    for (int i = 0; i < specialty.size(); i++) {
                        if (i < specialty.size() - 1) {
                            buffer.append(specialty.get(i).getContext() + "、");
                        } else {
                            buffer.append(specialty.get(i).getContext() + "");
                        }
                    }
                    lawyerTvSpecialty.setText(buffer.toString() + "");
                    lawyerTvWorkingyears.setText(listBean.getWorkingYears() + "");
                    lawyerTvArea.setText(listBean.getArea() + "");
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped row's bean is turned into JSON with Gson and sent under the "listBean" key; a
        // null item opens nothing.
        FindLawyerJson.ListBean listBean = lawyerAdapter.getItem(position);
        if (listBean != null) {
            Intent lawyerInfoActivity = new Intent(this, LawyerInfoActivity.class);
            lawyerInfoActivity.putExtra("listBean", new Gson().toJson(listBean));
            startActivity(lawyerInfoActivity);
        }
    }
}

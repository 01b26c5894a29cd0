/*
 * Shows one law's articles as a paged list. The list can be refreshed, extended, searched by text,
 * or narrowed to a node picked from a three-level table of contents that opens in a popup.
 * Start-up reads the title, type, id and page-size multiple from the intent, then sends the list
 * request and the tree request one after the other. Every list query goes through
 * okFindCivilLawManageApi, which records in mPid whether the list is filtered by a tree node, so
 * pull-to-refresh and load-more can repeat the same kind of query. The three tree adapters share
 * the static childItems set of expanded node ids. A nested row's taps travel up as action code 2
 * (toggle) or 3 (load the list) to the listener set in showTreePopupWindow.
 */
package com.alnefen.archmage.ui.activitys.law;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindCivilLawManageJson;
import com.alnefen.archmage.http.json.FindCivilLawManageTreeJson;
import com.alnefen.archmage.http.request.FindCivilLawManageApi;
import com.alnefen.archmage.http.request.FindCivilLawManageTreeApi;
import com.alnefen.archmage.widget.views.SmartTextView;
import com.alnefen.base.BaseAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements OnRefreshLoadMoreListener so the SmartRefreshLayout calls this activity's onRefresh
 * and onLoadMore; the screen layout comes from initLayoutId.
 */
public class LawInfoActivity extends AppActivity implements OnRefreshLoadMoreListener {
    private TitleBar mCivilawTitlebar;
    private AppCompatImageView mCivilawMask;
    private RecyclerView mCivilawRcy;
    private RelativeLayout mCivilawRl;
    private AppCompatEditText mCivilawEdSearch;
    private AppCompatTextView mCivilawNullHint;
    private SmartRefreshLayout mLawinfoSmartrefreshLayout;
    private LawInfoAdapter mLawInfoAdapter;
    private String mLawabbreviation;
    /**
     * Built on the first tree-button tap and reused after that; its height is taken from
     * mCivilawRl at that moment and is not updated later.
     */
    private PopupWindow treePpw;
    /**
     * Inflated once; its null check guards the whole tree adapter setup, so mLawTreeAdapter stays
     * null until the popup is first opened.
     */
    private View treeRootView;
    private LawTreeAdapter mLawTreeAdapter;
    /**
     * Null until the tree request answers; a null answer or a failure sets it to an empty list
     * instead.
     */
    private List<FindCivilLawManageTreeJson> treeJsons;

    private String mLawType;//对应的类型
    private int mLawSize;//每页条数的倍数，默认为1
    private String mLawId;//法律id，用于请求列表和目录树

    /**
     * Node id the list is currently filtered by, or empty when the list is the full list or a text
     * search; onRefresh and onLoadMore read it to repeat the same query.
     */
    private String mPid;
    /**
     * Ids of expanded tree nodes at any level, kept in one static set so the view holders of the
     * static adapter classes can read it. Binding shows a nested list only for ids in this set, so
     * every change must be followed by notifyDataSetChanged on mLawTreeAdapter to take effect.
     */
    static Set<Integer> childItems = new HashSet<>();

    /**
     * 启动LawInfoActivity，参数不合法时不启动
     *
     * @param activity        启动页面
     * @param lawabbreviation 传入标题
     * @param size            每页条数的倍数，需不小于1
     * @param type            传入请求的数据类型
     * @param lawId           法律id
     */
    public static void startActivity(Activity activity, String lawabbreviation, int size, String type, String lawId) {
        if (TextUtils.isEmpty(lawabbreviation)) {
            return;
        }

        if (size < 1) {
            return;
        }

        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.isEmpty(lawId)) {
            return;
        }

        // These extra keys must match the ones read in initData; size goes in as an int and is
        // read back there with a default of 1.
        Intent intent = new Intent(activity, LawInfoActivity.class);
        intent.putExtra("lawabbreviation", lawabbreviation);
        intent.putExtra("lawsize", size);
        intent.putExtra("lawtype", type);
        intent.putExtra("lawId", lawId);
        activity.startActivity(intent);


    }

    @Override
    protected void initView() {
        mCivilawTitlebar = findViewById(R.id.civilaw_titlebar);
        mCivilawRcy = findViewById(R.id.civilaw_rcy);
        mCivilawMask = findViewById(R.id.civilaw_mask);
        mCivilawRl = findViewById(R.id.civilaw_Rl);
        mCivilawEdSearch = findViewById(R.id.civilaw_ed_search);
        mCivilawNullHint = findViewById(R.id.civilaw_null_hint);
        mLawinfoSmartrefreshLayout = findViewById(R.id.lawinfo_smartrefreshLayout);
        // The tree button is the only view routed to onClick.
        setOnClickListener(R.id.civilaw_but_tree);
    }

    @Override
    protected void initData() {
        // Registered before the first request so pulls and load-more gestures reach onRefresh and
        // onLoadMore from the start.
        mLawinfoSmartrefreshLayout.setOnRefreshLoadMoreListener(this);
        mCivilawEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("onEditorAction","actionId=="+actionId);
                // Only the keyboard's search action runs a query; other actions return false so
                // the default editor handling still runs. An empty box reloads the unfiltered list
                // from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String text = mCivilawEdSearch.getText().toString();
                    if (TextUtils.isEmpty(text)){
                        okFindCivilLawManageApi(1,15,"","");
                    }else {
                        Log.i("onEditorAction","我搜索=="+text);
                        okFindCivilLawManageApi(1,15,"",text);
                    }
                    // The keyboard is hidden after the request is sent; returning true marks the
                    // search action as consumed.
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        // The adapter is attached before any request is sent, so every answer finds
        // mLawInfoAdapter set.
        mCivilawRcy.setLayoutManager(new LinearLayoutManager(this));
        mLawInfoAdapter = new LawInfoAdapter(this);
        mCivilawRcy.setAdapter(mLawInfoAdapter);

        // Extras are read before the first request because okFindCivilLawManageApi builds its
        // query from mLawType, mLawId and mLawSize.
        mLawabbreviation = getString("lawabbreviation");
        setTitle(mLawabbreviation);
        mLawType = getString("lawtype");
        mLawSize = getInt("lawsize",1);
        mLawId = getString("lawId");
        okFindCivilLawManageApi(1, 15,"","");
        // The tree is fetched at start-up rather than on the first tap, so the popup usually has
        // data when it is opened.
        okFindCivilLawManageTreeApi(mLawType,mLawId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.civilaw_but_tree) {
            showTreePopupWindow();
        }
    }

    private void okFindCivilLawManageTreeApi(String type, String id) {
        EasyHttp.post(this).api(new FindCivilLawManageTreeApi()
                .setType(type)
                .setId(id)
        ).request(new HttpCallback<List<FindCivilLawManageTreeJson>>(this) {
            @Override
            public void onSucceed(List<FindCivilLawManageTreeJson> data) {
                super.onSucceed(data);
                // A null answer becomes an empty list, so a later setData in showTreePopupWindow
                // receives a list rather than null.
                if (data != null) {
                    treeJsons = data;
                } else {
                    treeJsons = new ArrayList<>();
                }
                // A popup opened before this answer already has its adapter: it gets the tree now.
                if (mLawTreeAdapter != null) {
                    mLawTreeAdapter.setData(treeJsons);
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                toast(e.getMessage());
                // After a failure an empty list is stored, so a popup opened later shows an empty
                // tree.
                treeJsons = new ArrayList<>();
            }
        });

    }

    /**
     * Builds the tree view and its adapter once and the PopupWindow once, then shows the popup
     * under the title bar and makes the mask visible until the popup is dismissed.
     */
    private void showTreePopupWindow() {
        if (treeRootView == null) {
            treeRootView = LayoutInflater.from(this).inflate(R.layout.layout_ppw_tree_layout, null, false);
            RecyclerView popupRcy = treeRootView.findViewById(R.id.ppw_tree_rcy);
            popupRcy.setLayoutManager(new LinearLayoutManager(this));
            mLawTreeAdapter = new LawTreeAdapter(this);
            mLawTreeAdapter.setOnItem1ClickListener(new LawTreeAdapter.OnItem1ClickListener() {
                @Override
                public void onItem1Click(RecyclerView parent, View itemView, int action, int id) {
                    // Action 2 comes from a second-level row with children. Only that id is
                    // toggled and other ids stay in the set, so the top-level parent stays open
                    // around it.
                    if (action == 2){//展开或收起有子目录的二级item
                        if (childItems.contains(id)){
                            childItems.remove(id);
                        }else {
                            childItems.add(id);
                        }
                        mLawTreeAdapter.notifyDataSetChanged();
                    }else if (action == 3){//选中没有子目录的item，按该id请求列表
                        // Action 3 means a leaf was picked at level two or three. Clearing the set
                        // makes the tree reopen fully collapsed, the popup closes, and the list
                        // reloads from page 1 filtered by that id.
                        childItems.clear();
                        mLawTreeAdapter.notifyDataSetChanged();
                        if (treePpw.isShowing()) {
                            treePpw.dismiss();
                        }
                        Log.i("TreeAdapter","position == "+id);
                        // The id is passed as pid, so okFindCivilLawManageApi clears the search
                        // box and stores it in mPid; for example, id 42 becomes pid "42".
                        okFindCivilLawManageApi(1,15,id+"","");
                    }
                }
            });

            // Handles taps on top-level rows. A null children list and an empty one both count as
            // leaves and load the list for that node. A non-empty list toggles expansion, and
            // top-level expansion is exclusive because the set is cleared first. With node 3 open,
            // tapping node 5 leaves {5}; tapping 5 again leaves {}.
            mLawTreeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    FindCivilLawManageTreeJson item = mLawTreeAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (item.getChildren()==null){
                        childItems.clear();
                        mLawTreeAdapter.notifyDataSetChanged();
                        if (treePpw.isShowing()) {
                            treePpw.dismiss();
                        }
                        okFindCivilLawManageApi(1,15,item.getId()+"","");
                    }else if (item.getChildren().size()>0){
                        if (childItems.contains(item.getId())) {
                            childItems.clear();
                        } else {
                            childItems.clear();
                            childItems.add(item.getId());
                        }
                        mLawTreeAdapter.notifyDataSetChanged();
                    }
                    else {
                        childItems.clear();
                        mLawTreeAdapter.notifyDataSetChanged();
                        if (treePpw.isShowing()) {
                            treePpw.dismiss();
                        }
                        Log.i("TreeAdapter","position == "+position);
                        Log.i("TreeAdapter","item == "+item.getId());
                        okFindCivilLawManageApi(1,15,item.getId()+"","");
                    }

                }
            });
            popupRcy.setAdapter(mLawTreeAdapter);
            // If the tree request has not answered yet, the value is still null here, and the
            // request's answer hands the tree to this adapter when it comes.
            mLawTreeAdapter.setData(treeJsons);

        }

        // Created focusable (the last argument) so the popup takes touch and key input. Its width
        // wraps the tree and its height copies mCivilawRl's current height.
        if (treePpw == null) {
            // 设置宽度为内容宽度，高度与mCivilawRl一致
            treePpw = new PopupWindow(treeRootView, ViewGroup.LayoutParams.WRAP_CONTENT, mCivilawRl.getHeight(), true);
            // 设置动画
            treePpw.setAnimationStyle(R.style.PopupWindowAnimStyle_leftToright);

            // 设置背景颜色
            treePpw.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));

            // 设置点击外部可消失
            treePpw.setOutsideTouchable(true);
            treePpw.setTouchable(true);
        }
        // The dismiss listener is set again each time the popup is about to be shown; it hides the
        // mask that the code below makes visible.
        if (!treePpw.isShowing()) {
            treePpw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCivilawMask.getVisibility() == View.VISIBLE) {
                        mCivilawMask.setVisibility(View.GONE);
                    }


                }
            });
        }

        int[] position = new int[2];
        mCivilawTitlebar.post(new Runnable() {
            @Override
            public void run() {
                // 在UI线程中获取titlebar的高度
                position[0] = mCivilawTitlebar.getHeight();
            }
        });
        // Shows the popup anchored to the bottom edge of the title bar, so it covers the content
        // area beneath the bar.
        treePpw.showAsDropDown(mCivilawTitlebar);
        // The mask is visible only while the popup is open; onDismiss hides it again.
        if (mCivilawMask.getVisibility() == View.GONE) {
            mCivilawMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * pageNumber starts at 1, and the limit sent is mLawSize × pageSize. A non-empty pid wins
     * over context: the search box is cleared and no text is sent. An empty pid sends context,
     * where empty means the whole list, and resets mPid.
     */
    private void okFindCivilLawManageApi(int pageNumber,int pageSize,String pid,String context) {
        // The limit scales with the multiple from the intent: with mLawSize 2 and pageSize 15, the
        // request carries page "1" and limit "30".
        FindCivilLawManageApi findCivilLawManageApi = new FindCivilLawManageApi()
                .setType(mLawType)
                .setId(mLawId)
                .setPage(String.valueOf(pageNumber))
                .setLimit(String.valueOf(mLawSize*pageSize));
        // The text search and the node filter are exclusive: only one of context and pid is set on
        // any request.
        if (TextUtils.isEmpty(pid)){
            mPid = "";
            findCivilLawManageApi.setContext(context);
        }else {
            mCivilawEdSearch.setText("");
            mPid = pid;
            findCivilLawManageApi.setPid(pid);
        }


        // The callback is tied to this activity. How the answer is applied depends on the refresh
        // layout's state, which tells a pull, a page append and a fresh query apart.
        EasyHttp.post(this).api(findCivilLawManageApi
        ).request(new HttpCallback<FindCivilLawManageJson>(this) {
            @Override
            public void onSucceed(FindCivilLawManageJson data) {
                super.onSucceed(data);
                // A null answer hides the list and shows the empty hint; the adapter's rows are
                // kept.
                if (data == null) {//null
                    if (mCivilawRcy.getVisibility() == View.VISIBLE) {
                        mCivilawRcy.setVisibility(View.GONE);
                    }
                    if (mCivilawNullHint.getVisibility() == View.GONE) {
                        mCivilawNullHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data.getList().size() > 0) {
                        if (mCivilawRcy.getVisibility() == View.GONE) {
                            mCivilawRcy.setVisibility(View.VISIBLE);
                        }
                        if (mCivilawNullHint.getVisibility() == View.VISIBLE) {
                            mCivilawNullHint.setVisibility(View.GONE);
                        }
                        Log.i("resultsss","size == "+data.getList().size());
                        // A pull-to-refresh replaces every row and resets the adapter's page to 1.
                        if (mLawinfoSmartrefreshLayout.isRefreshing()){
                            mLawinfoSmartrefreshLayout.finishRefresh();
                            mLawInfoAdapter.clearData();
                            mLawInfoAdapter.setPageNumber(1);
                            mLawInfoAdapter.setData(data.getList());
                        }else if (mLawinfoSmartrefreshLayout.isLoading()){
                            mLawinfoSmartrefreshLayout.finishLoadMore();
                            mLawInfoAdapter.setPageNumber(mLawInfoAdapter.getPageNumber()+1);
                            mLawInfoAdapter.addData(data.getList());
                        }else {
                            // The idle state covers the first load, a search and a tree pick. Rows
                            // are replaced, the page is reset to 1, and setNoMoreData(false)
                            // re-enables load-more if an earlier last page turned it off.
                            mLawInfoAdapter.clearData();
                            mLawInfoAdapter.setPageNumber(1);
                            mLawInfoAdapter.setData(data.getList());
                            mLawinfoSmartrefreshLayout.setNoMoreData(false);
                        }
                    } else {//size =0
                        // An empty pull-to-refresh hides the list and shows the hint; the
                        // adapter's rows are left in place.
                        if (mLawinfoSmartrefreshLayout.isRefreshing()){
                            mLawinfoSmartrefreshLayout.finishRefresh();
                            if (mCivilawRcy.getVisibility() == View.VISIBLE) {
                                mCivilawRcy.setVisibility(View.GONE);
                            }
                            if (mCivilawNullHint.getVisibility() == View.GONE) {
                                mCivilawNullHint.setVisibility(View.VISIBLE);
                            }
                        }else if (mLawinfoSmartrefreshLayout.isLoading()){
                            mLawinfoSmartrefreshLayout.finishLoadMore();
                            // Marks the last page when the rows held reach the total. For example,
                            // 30 rows with a total of 30 gives true and the footer shows no more
                            // data; 30 rows with a total of 45 gives false.
                            mLawInfoAdapter.setLastPage((mLawInfoAdapter.getItemCount() >= data.getTotal()));
                            mLawinfoSmartrefreshLayout.setNoMoreData(mLawInfoAdapter.isLastPage());
                        }else {
                            // An empty answer to a fresh query hides the list and shows the hint.
                            if (mCivilawRcy.getVisibility() == View.VISIBLE) {
                                mCivilawRcy.setVisibility(View.GONE);
                            }
                            if (mCivilawNullHint.getVisibility() == View.GONE) {
                                mCivilawNullHint.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure only stops the spinning indicators. The page number is unchanged, so
                // the next load-more asks for the same page again.
                super.onFail(e);
                if (mLawinfoSmartrefreshLayout.isRefreshing()){
                    mLawinfoSmartrefreshLayout.finishRefresh();
                }
                if (mLawinfoSmartrefreshLayout.isLoading()) {
                    mLawinfoSmartrefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_civilaw;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After a one-second delay, asks for the page after the adapter's current one, using the
        // same query kind. Spaces are stripped from the search text, so "a b" searches for "ab"; a
        // stored mPid takes priority over any text.
        postDelayed(()->{
            if (TextUtils.isEmpty(mPid)){
                if (TextUtils.isEmpty(mCivilawEdSearch.getText().toString().replaceAll(" ",""))){
                    okFindCivilLawManageApi(mLawInfoAdapter.getPageNumber()+1, 15,"","");
                }else {
                    okFindCivilLawManageApi(mLawInfoAdapter.getPageNumber()+1, 15,"",mCivilawEdSearch.getText().toString().replaceAll(" ",""));
                }
            }else {
                okFindCivilLawManageApi(mLawInfoAdapter.getPageNumber()+1, 15,""+mPid,"");
            }
        },1000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Covers the same three cases as onLoadMore but always asks for page 1; the page reset to
        // 1 happens in the success handler.
        postDelayed(()->{
            if (TextUtils.isEmpty(mPid)){
                if (TextUtils.isEmpty(mCivilawEdSearch.getText().toString().replaceAll(" ",""))){
                    okFindCivilLawManageApi(1,15,"","");
                }else {
                    okFindCivilLawManageApi(1,15,"",mCivilawEdSearch.getText().toString().replaceAll(" ",""));
                }
            }else {
                okFindCivilLawManageApi(1,15,""+mPid,"");
            }
        },1000);
    }

    /**
     * 法条列表适配器
     */
    class LawInfoAdapter extends AppAdapter<FindCivilLawManageJson.ListBean> {


        /**
         * An inner class, so it can use the activity's resources; each article is one
         * layout_civilaw_item row showing its context text.
         */
        protected LawInfoAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CiviLawViewHolder(R.layout.layout_civilaw_item);
        }

        @Override
        public int getItemCount() {
            // Delegates the count to the base adapter's getCount.
            return getCount();
        }


        private class CiviLawViewHolder extends ViewHolder {
            private final SmartTextView mTvData;

            private CiviLawViewHolder(@LayoutRes int id) {
                super(id);
                mTvData = findViewById(R.id.civilaw_item_tv);


            }

            @Override
            public void onBindView(int position) {
                FindCivilLawManageJson.ListBean item = getItem(position);
                if (item != null) {
                    // A null or empty context clears the text, so a recycled row does not keep the
                    // previous article's text.
                    if (item.getContext()!=null&&!TextUtils.isEmpty(item.getContext()))
                    {
                        mTvData.setText(item.getContext());
                    } else {
                        mTvData.setText("");
                    }
                }

            }
        }
    }

    /**
     * Top level of the tree. Its own row taps go to the BaseAdapter listener set by the activity,
     * and taps inside a nested list reach OnItem1ClickListener.
     */
    static class LawTreeAdapter extends AppAdapter<FindCivilLawManageTreeJson> {
        private final Context mContext;
        private OnItem1ClickListener onItem1ClickListener;

        public LawTreeAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.civillaw_tree_item);
        }

        /**
         * All three levels use the civillaw_tree_item row: an arrow image, a title and a nested
         * list.
         */
        class ViewHolder extends AppAdapter<?>.ViewHolder {
            private final AppCompatImageView treeItemImg;
            private final SmartTextView treeItemTv;
            private final RecyclerView treeItemRcy;
            private LawTree2Adapter mLawTree2Adapter;

            public ViewHolder(int layoutId) {
                super(layoutId);
                treeItemImg = findViewById(R.id.tree_item_img);
                treeItemTv = findViewById(R.id.tree_item_tv);
                treeItemRcy = findViewById(R.id.tree_item_rcy);

            }

            @Override
            public void onBindView(int position) {
                FindCivilLawManageTreeJson item = getItem(position);
                if (item != null) {
                    // Appending "" turns a null title into the text "null" rather than passing
                    // null.
                    treeItemTv.setText(item.getTitle() + "");
                    List<FindCivilLawManageTreeJson.ChildrenBeanX> children = item.getChildren();
                    // A leaf shows no nested list, also when this row showed an expanded node.
                    treeItemRcy.setVisibility(View.GONE);
                    // For leaves the arrow is INVISIBLE rather than GONE, so it keeps its space
                    // and the titles line up with rows that show an arrow.
                    if (children == null) {
                        treeItemImg.setVisibility(View.INVISIBLE);
                    } else if (children.size() < 1) {
                        treeItemImg.setVisibility(View.INVISIBLE);
                    } else {
                        treeItemImg.setVisibility(View.VISIBLE);
                        // A downward triangle marks an expanded node and a rightward one a
                        // collapsed node; the nested list is shown only when expanded.
                        if (childItems!=null&&childItems.contains(item.getId())) {
                            treeItemImg.setImageDrawable(getDrawable(R.drawable.triangle_red_bottom));
                            treeItemRcy.setVisibility(View.VISIBLE);
                        } else {
                            treeItemImg.setImageDrawable(getDrawable(R.drawable.triangle_red_right));
                            treeItemRcy.setVisibility(View.GONE);
                        }
                        // A new layout manager and LawTree2Adapter are made on every bind, so each
                        // notifyDataSetChanged rebuilds the nested lists and their listeners.
                        treeItemRcy.setLayoutManager(new LinearLayoutManager(mContext));
                        mLawTree2Adapter = new LawTree2Adapter(mContext);
                        mLawTree2Adapter.setOnItem2ClickListener(new LawTree2Adapter.OnItem2ClickListener() {
                            @Override
                            public void onItem2Click(RecyclerView parent, View itemView, int action, int id) {
                                if (onItem1ClickListener!=null){
                                    onItem1ClickListener.onItem1Click(parent,itemView,action,id);
                                }
                            }

                        });
                        mLawTree2Adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                if (onItem1ClickListener!=null){
                                    FindCivilLawManageTreeJson.ChildrenBeanX item = mLawTree2Adapter.getItem(position);
                                    // Maps a nested row to an action: null or empty children send
                                    // 3 (load the list), and a non-empty list sends 2 (toggle).
                                    // Nothing is sent when no listener is set.
                                    if (item.getChildren()==null){
                                        onItem1ClickListener.onItem1Click(recyclerView, itemView,3,item.getId());
                                        return;
                                    }else if (item.getChildren().size()>0){
                                        onItem1ClickListener.onItem1Click(recyclerView, itemView,2,item.getId());
                                    }else {
                                        onItem1ClickListener.onItem1Click(recyclerView, itemView,3,item.getId());
                                    }

                                }
                            }
                        });
                        treeItemRcy.setAdapter(mLawTree2Adapter);
                        mLawTree2Adapter.setData(item.getChildren());
                    }

                }
            }
        }

        public void setOnItem1ClickListener(OnItem1ClickListener onItem1ClickListener) {
            this.onItem1ClickListener = onItem1ClickListener;
        }

        /**
         * The action is 2 to expand or collapse the node with that id, or 3 to load the list for
         * it; id is a node id, not a row position.
         */
        public interface OnItem1ClickListener {
            void onItem1Click(RecyclerView parent, View itemView, int action, int id);
        }
    }

    /**
     * Second level of the tree; its OnItem2ClickListener events are forwarded unchanged by
     * LawTreeAdapter to the activity's listener.
     */
    static class LawTree2Adapter extends AppAdapter<FindCivilLawManageTreeJson.ChildrenBeanX> {
        private final Context mContext;
        private OnItem2ClickListener onItem2ClickListener;

        public LawTree2Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.civillaw_tree_item);
        }

        class ViewHolder extends AppAdapter<?>.ViewHolder {
            private final AppCompatImageView treeItem2Img;
            private final SmartTextView treeItem2Tv;
            private final RecyclerView treeItem2Rcy;
            private LawTree3Adapter mLawTree3Adapter;

            public ViewHolder(int layoutId) {
                super(layoutId);
                treeItem2Img = findViewById(R.id.tree_item_img);
                treeItem2Tv = findViewById(R.id.tree_item_tv);
                treeItem2Rcy = findViewById(R.id.tree_item_rcy);

            }

            @Override
            public void onBindView(int position) {
                FindCivilLawManageTreeJson.ChildrenBeanX item = getItem(position);
                if (item != null) {
                    treeItem2Tv.setText(item.getTitle() + "");
                    List<FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean> children = item.getChildren();
                    // Collapsed by default, leaves included, then shown again below only if the
                    // id is in childItems.
                    treeItem2Rcy.setVisibility(View.GONE);
                    if (children == null) {
                        treeItem2Img.setVisibility(View.INVISIBLE);
                    } else if (children.size() < 1) {
                        treeItem2Img.setVisibility(View.INVISIBLE);
                    } else {
                        // Expansion is keyed by this second-level id in the same shared set that
                        // holds top-level ids.
                        if (childItems != null && childItems.contains(item.getId())) {
                            treeItem2Img.setImageDrawable(getDrawable(R.drawable.triangle_red_bottom));
                            treeItem2Rcy.setVisibility(View.VISIBLE);
                        } else {
                            treeItem2Img.setImageDrawable(getDrawable(R.drawable.triangle_red_right));
                            treeItem2Rcy.setVisibility(View.GONE);
                        }
                        treeItem2Rcy.setLayoutManager(new LinearLayoutManager(mContext));
                        // The third-level adapter is rebuilt on each bind, and every third-level
                        // tap reports action 3 with that row's id, because third-level rows have
                        // no children.
                        mLawTree3Adapter = new LawTree3Adapter(mContext);
                        mLawTree3Adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                if (onItem2ClickListener != null) {
                                    FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean item = mLawTree3Adapter.getItem(position);
                                    onItem2ClickListener.onItem2Click(recyclerView, itemView, 3, item.getId());
                                }
                            }
                        });
                        treeItem2Rcy.setAdapter(mLawTree3Adapter);
                        mLawTree3Adapter.setData(children);
                    }

                }
            }
        }

        public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
            this.onItem2ClickListener = onItem2ClickListener;
        }

        public interface OnItem2ClickListener {
            void onItem2Click(RecyclerView parent, View itemView, int action, int id);
        }
    }

    /**
     * Bottom level of the tree: its rows have no nested list, and its taps are handled by the
     * listener LawTree2Adapter sets on it.
     */
    static class LawTree3Adapter extends AppAdapter<FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean> {
        public LawTree3Adapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.civillaw_tree_item);
        }

        class ViewHolder extends AppAdapter<?>.ViewHolder {
            private final AppCompatImageView treeItem3Img;
            private final SmartTextView treeItem3Tv;

            public ViewHolder(int layoutId) {
                super(layoutId);
                treeItem3Img = findViewById(R.id.tree_item_img);
                treeItem3Tv = findViewById(R.id.tree_item_tv);
            }

            @Override
            public void onBindView(int position) {
                FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean item = getItem(position);
                if (item != null) {
                    treeItem3Tv.setText(item.getTitle() + "");
                    // The arrow is always hidden but keeps its space, so third-level titles stay
                    // aligned with the rows above.
                    treeItem3Img.setVisibility(View.INVISIBLE);
                }

            }
        }
    }
}

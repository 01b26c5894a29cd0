/*
 * Shows a list of civil-law text entries fetched from the server, filtered either by a keyword
 * typed into the search box or by a node picked from a three-level category tree in a popup.
 * initData wires the search box, sets up the result list and starts two requests: the unfiltered
 * list and the tree. okFindCivilLawManageApi sends either a parent id or a keyword, then fills the
 * list or swaps in an empty-result hint. The tree popup is built once, on its first opening; each
 * tree row nests a RecyclerView for the next level, and whether it is expanded depends on the
 * shared static set childItems. Clicks climb from the third-level adapter through the second and
 * first to the activity, tagged level 2 (toggle expansion) or level 3 (load the list for that id,
 * collapse the tree and close the popup).
 */
package com.alnefen.archmage.ui.activitys;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CiviLawActivity extends AppActivity implements BaseAdapter.OnItemClickListener {
    private static final String TAG = "CiviLawTAG";
    /**
     * Holds the ids of first- and second-level nodes whose child list is open. Every bind of a
     * first- or second-level row checks it. Being static, it is shared by all instances of this
     * activity in the process and outlives any one of them.
     */
    static Set<Integer> childItems = new HashSet<>();         //刷新tree用的
    private String access_token;
    private RecyclerView mCivilawRcy;
    private TitleBar mCivilawTitlebar;
    /**
     * Stays null until the tree request succeeds, then holds the answer or an empty list.
     */
    private List<FindCivilLawManageTreeJson> treeJsons;
    /**
     * Stays null until the popup is opened the first time, which the tree callback checks before
     * handing over data.
     */
    private CivilLawTreeAdapter civilLawTreeAdapter;
    private LinearLayout mCivilawButTree;
    /**
     * Created on the first open and reused afterwards, so its height is measured only once.
     */
    private PopupWindow treePpw;
    private View treeRootView;
    /**
     * Made visible while the tree popup shows and hidden again by the popup's dismiss listener.
     */
    private AppCompatImageView mCivilawMask;
    private RelativeLayout mCivilawRl;
    private CiviLawAdapter civiLawAdapter;
    private AppCompatEditText mCivilawEdSearch;
    /**
     * Shown in place of the list when a query returns no rows.
     */
    private AppCompatTextView mCivilawNullHint;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_civilaw;
    }

    @Override
    protected void initView() {
        mCivilawTitlebar = findViewById(R.id.civilaw_titlebar);
        mCivilawRcy = findViewById(R.id.civilaw_rcy);
        mCivilawButTree = findViewById(R.id.civilaw_but_tree);
        mCivilawMask = findViewById(R.id.civilaw_mask);
        mCivilawRl = findViewById(R.id.civilaw_Rl);
        mCivilawEdSearch = findViewById(R.id.civilaw_ed_search);
        mCivilawNullHint = findViewById(R.id.civilaw_null_hint);
        // Registers the tree button so that its clicks reach onClick.
        setOnClickListener(R.id.civilaw_but_tree);
    }

    @Override
    protected void initData() {
        mCivilawEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This fires on the IME search action or on a hardware Enter key. Returning true
                // consumes the event so that it goes no further. Other actions return false and
                // get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty box passes "" as the keyword, which okFindCivilLawManageApi sends
                    // unchanged, so an empty search reloads the unfiltered list.
                    String s = mCivilawEdSearch.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        // The pid is always empty here, so the keyword branch of
                        // okFindCivilLawManageApi is the one that is used.
                        okFindCivilLawManageApi("", "");
                    } else {
                        okFindCivilLawManageApi("", s);
                    }
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        //复合查询用的列表
        mCivilawRcy.setLayoutManager(new LinearLayoutManager(this));       //设置列表布局
        // The activity itself is the row-click listener; its onItemClick has an empty body.
        civiLawAdapter = new CiviLawAdapter(this);       //创建适配器
        civiLawAdapter.setOnItemClickListener(this);    //设置列表点击事件
        mCivilawRcy.setAdapter(civiLawAdapter);          //设置适配器给列表

        //显示数据列表
        okFindCivilLawManageApi("", "");

        //tree用的
        //获取tree列表
        EasyHttp.post(this)
                .api(new FindCivilLawManageTreeApi())
                .request(new HttpCallback<List<FindCivilLawManageTreeJson>>(this) {
                    @Override
                    public void onSucceed(List<FindCivilLawManageTreeJson> result) {
                        super.onSucceed(result);

                        // A null answer is stored as an empty list, so a later setData receives a
                        // list rather than null.
                        if (result != null) {
                            treeJsons = result;
                        } else {
                            treeJsons = new ArrayList<>();
                        }
                        // A popup opened before this answer already has its adapter: it gets the tree now.
                        if (civilLawTreeAdapter != null) {
                            civilLawTreeAdapter.setData(treeJsons);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure only a log line is written; treeJsons stays null, and the
                        // popup opens with whatever the adapter holds.
                        Log.i(TAG, "e == " + e.getMessage());

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.civilaw_but_tree) {
            showTreePopupWindow();
        }
    }

    /**
     * 显示目录树
     */
    private void showTreePopupWindow() {
        // The view tree, the adapter and both listeners are built once; later opens reuse them, so
        // expansion state lives only in childItems.
        if (treeRootView == null) {
            treeRootView = LayoutInflater.from(this).inflate(R.layout.layout_ppw_tree_layout, null, false);
            RecyclerView treeRcy = treeRootView.findViewById(R.id.ppw_tree_rcy);
            treeRcy.setLayoutManager(new LinearLayoutManager(this));
            civilLawTreeAdapter = new CivilLawTreeAdapter(this);
            // Receives the level-tagged clicks that the nested second- and third-level adapters
            // forward.
            civilLawTreeAdapter.setOnItem1ClickListener(new CivilLawTreeAdapter.OnItem1ClickListener() {
                @Override
                public void onItem1Click(RecyclerView recyclerView, View itemView, int level, int id) {
                    // Level 2 toggles one id without clearing the set, so the top-level id that
                    // opened it stays. For example, opening top node 5 gives {5}, tapping child 12
                    // gives {5, 12}, and tapping 12 again gives {5}.
                    if (level == 2) {
                        if (childItems.contains(id)) {
                            childItems.remove(id);
                        } else {
                            childItems.add(id);
                        }
                        civilLawTreeAdapter.notifyDataSetChanged();
                    } else if (level == 3) {
                        // A leaf was picked: every open node collapses, the popup closes and the
                        // list reloads with the leaf id as pid.
                        childItems.clear();
                        civilLawTreeAdapter.notifyDataSetChanged();
                        // treePpw is set by this time, because rows can only be tapped once the
                        // popup has been shown.
                        if (treePpw.isShowing()) {
                            treePpw.dismiss();
                        }
                        okFindCivilLawManageApi(id + "", "");
                    }
                }
            });
            civilLawTreeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Handles taps on top-level rows, deciding by the node's children whether to
                    // load data or to expand.
                    FindCivilLawManageTreeJson item = civilLawTreeAdapter.getItem(position);

                    Log.i("FindJson", "item == " + new Gson().toJson(item));

                    if (item == null) {
                        return;
                    } else if (item.getChildren() == null) {
                        childItems.clear();
                        civilLawTreeAdapter.notifyDataSetChanged();
                        if (treePpw.isShowing()) {
                            treePpw.dismiss();
                        }
                        okFindCivilLawManageApi(item.getId() + "", "");
                    } else if (item.getChildren().size() > 0) {
                        // Works as an accordion: clearing first keeps at most one top-level node
                        // open. A tap on the open node closes everything, including any
                        // second-level nodes inside it.
                        if (childItems.contains(item.getId())) {
                            childItems.clear();
                        } else {
                            childItems.clear();
                            childItems.add(item.getId());
                        }
                        civilLawTreeAdapter.notifyDataSetChanged();
                    } else {
                        childItems.clear();
                        civilLawTreeAdapter.notifyDataSetChanged();
                        if (treePpw.isShowing()) {
                            treePpw.dismiss();
                        }
                        okFindCivilLawManageApi(item.getId() + "", "");

                    }
                }
            });
            treeRcy.setAdapter(civilLawTreeAdapter);
            // If the tree request has not returned by the first open, the adapter gets whatever
            // treeJsons holds at that moment, and the request's answer hands it the tree later.
            civilLawTreeAdapter.setData(treeJsons);
        }
        if (treePpw == null) {
            // The width wraps the tree's content and the height is the container's height at the
            // first open. The final true makes the popup focusable, so it takes touches and the
            // back key.
            treePpw = new PopupWindow(treeRootView, ViewGroup.LayoutParams.WRAP_CONTENT, mCivilawRl.getHeight(), true);

            treePpw.setAnimationStyle(R.style.PopupWindowAnimStyle_leftToright);
            // A background is set along with outside touchability so that a tap outside the popup
            // dismisses it.
            treePpw.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
            treePpw.setOutsideTouchable(true);
            treePpw.setTouchable(true);
        }
        if (!treePpw.isShowing()) {
            // Whichever way the popup closes, the listener hides the mask that was shown with it.
            treePpw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCivilawMask.getVisibility() == View.VISIBLE) {
                        mCivilawMask.setVisibility(View.GONE);
                    }
                }
            });
        }
        int[] location = new int[2];
        mCivilawTitlebar.post(new Runnable() {
            @Override
            public void run() {
                location[0] = mCivilawTitlebar.getHeight();
            }
        });
        // Anchored below the title bar, so the popup slides in over the content area and leaves
        // the title visible.
        treePpw.showAsDropDown(mCivilawTitlebar);
        // The mask is shown after the popup, to cover the page behind it.
        if (mCivilawMask.getVisibility() == View.GONE) {
            mCivilawMask.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads the result list by parent id or by keyword. A non-empty pid wins, and only one of the
     * two fields is set on the request.
     */
    private void okFindCivilLawManageApi(String pid, String context) {
        Log.i("okFindCivilLaw", "pid == " + pid);
        Log.i("okFindCivilLaw", "context == " + context);
        FindCivilLawManageApi findCivilLawManageApi = new FindCivilLawManageApi();
        // For example, ("", "tax") calls setContext("tax") and ("7", "tax") calls only
        // setPid("7"), so the keyword is dropped.
        if (TextUtils.isEmpty(pid)) {
            findCivilLawManageApi.setContext(context);
        } else {
            findCivilLawManageApi.setPid(pid);
        }
        EasyHttp.post(this)
                .api(findCivilLawManageApi)
                .request(new HttpCallback<FindCivilLawManageJson>(this) {
                    @Override
                    public void onSucceed(FindCivilLawManageJson result) {
                        super.onSucceed(result);

                        // With rows, the adapter is cleared before being filled, so the new answer
                        // replaces the old list instead of adding to it, and the list is shown in
                        // place of the hint.
                        if (result != null && result.getList().size() > 0) {
                            Log.i("okFindCivilLaw", "result == " + new Gson().toJson(result.getList()));
                            civiLawAdapter.clearData();

                            if (mCivilawNullHint.getVisibility() == View.VISIBLE) {
                                mCivilawNullHint.setVisibility(View.GONE);
                            }
                            if (mCivilawRcy.getVisibility() == View.GONE) {
                                mCivilawRcy.setVisibility(View.VISIBLE);
                            }
                            civiLawAdapter.setData(result.getList());
                        } else {
                            // A null or empty answer clears the old rows and shows the empty hint
                            // instead of the list.
                            civiLawAdapter.clearData();
                            if (mCivilawRcy.getVisibility() == View.VISIBLE) {
                                mCivilawRcy.setVisibility(View.GONE);
                            }
                            if (mCivilawNullHint.getVisibility() == View.GONE) {
                                mCivilawNullHint.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request leaves the current rows and their visibility as they
                        // were.
                        super.onFail(e);

                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * Binds each result entry to one text row; the rows come from the adapter's own data, filled
     * by okFindCivilLawManageApi.
     */
    class CiviLawAdapter extends AppAdapter<FindCivilLawManageJson.ListBean> {


        protected CiviLawAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CiviLawViewHolder(R.layout.layout_civilaw_item);
        }

        @Override
        public int getItemCount() {
            // The count comes from the data held by the base adapter.
            return getCount();
        }

        private class CiviLawViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {

            private final SmartTextView mTvData;

            public CiviLawViewHolder(int id) {
                super(id);
                mTvData = findViewById(R.id.civilaw_item_tv);
            }

            @Override
            public void onBindView(int i) {
                FindCivilLawManageJson.ListBean item = getItem(i);
                if (item != null) {
                    // An empty context leaves the row empty.
                    if (item.getContext() != null && !TextUtils.isEmpty(item.getContext())) {
                        mTvData.setText(item.getContext());
                    } else {
                        mTvData.setText("");
                    }
                }
            }
        }
    }

    /**
     * 以下为tree
     */
    static class CivilLawTreeAdapter extends AppAdapter<FindCivilLawManageTreeJson> {
        /**
         * Kept so that each row can build its nested layout manager and second-level adapter.
         */
        private final Context mContext;


        public CivilLawTreeAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All three tree levels inflate this same row layout: an icon, a title and a nested
            // list.
            return new ViewHolder(R.layout.civillaw_tree_item);
        }

        /**
         * Set by the activity. It receives level-tagged clicks passed up from second- and
         * third-level rows.
         */
        private OnItem1ClickListener onItem1ClickListener;

        public void setOnItem1ClickListener(OnItem1ClickListener onItem1ClickListener) {
            this.onItem1ClickListener = onItem1ClickListener;
        }

        public interface OnItem1ClickListener {
            /**
             * 当子项被点击的时候回调
             *
             * @param recyclerView RecyclerView
             * @param itemView     被点击的Item
             * @param level        哪层被点击了
             * @param id           被点击项的 id
             */
            void onItem1Click(RecyclerView recyclerView, View itemView, int level, int id);
        }


        /**
         * Binds one top-level node and, when it has children, a nested second-level list under it.
         */
        final class ViewHolder extends AppAdapter<FindCivilLawManageTreeJson>.ViewHolder {
            private final AppCompatImageView treeItemImg;
            private final SmartTextView treeItemTv;
            private final RecyclerView treeItemRcy;
            private CivilLawTree2Adapter civilLawTree2Adapter;

            public ViewHolder(int id) {
                super(id);
                treeItemImg = findViewById(R.id.tree_item_img);
                treeItemTv = findViewById(R.id.tree_item_tv);
                treeItemRcy = findViewById(R.id.tree_item_rcy);
            }

            @Override
            public void onBindView(int i) {
                FindCivilLawManageTreeJson item = getItem(i);
                if (item != null) {
                    treeItemTv.setText(item.getTitle() + "");
                    List<FindCivilLawManageTreeJson.ChildrenBeanX> children = item.getChildren();
                    // Hiding the nested list first makes a recycled row start collapsed, and it
                    // opens only if its id is in childItems.
                    treeItemRcy.setVisibility(View.GONE);
                    if (children == null) {                                                      //树 第三级 宿主
                        // INVISIBLE rather than GONE keeps the icon's space, so leaf titles line
                        // up with the titles of expandable nodes.
                        treeItemImg.setVisibility(View.INVISIBLE);
                    } else if (children.size() < 1) {
                        treeItemImg.setVisibility(View.INVISIBLE);                               //树 第三级 宿主
                    } else {                                                                    //树 第一、第二级 宿主
                        treeItemImg.setVisibility(View.VISIBLE);
                        // Loops through childItems for a match, which has the same effect as a
                        // contains check.
                        for (int index : childItems) {
                            if (index == item.getId()) {
                                treeItemRcy.setVisibility(View.VISIBLE);
                            }
                        }
                        treeItemRcy.setLayoutManager(new LinearLayoutManager(mContext));
                        // Every bind builds a new second-level adapter, so the nested rows always
                        // show this node's current children.
                        civilLawTree2Adapter = new CivilLawTree2Adapter(mContext);
                        // Second-level rows forward third-level taps through this listener and on
                        // up to the activity.
                        civilLawTree2Adapter.setOnItem2ClickListener(new CivilLawTree2Adapter.OnItem2ClickListener() {
                            @Override
                            public void onItem2Click(RecyclerView recyclerView, View itemView, int level, int id) {
                                if (onItem1ClickListener != null) {
                                    onItem1ClickListener.onItem1Click(recyclerView, itemView, level, id);
                                }
                            }
                        });
                        //树 第一级 宿主
                        civilLawTree2Adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                if (onItem1ClickListener != null) {
                                    FindCivilLawManageTreeJson.ChildrenBeanX child = civilLawTree2Adapter.getItem(position);
                                    if (child.getChildren() == null) {                                          //树 第二级 宿主
                                        onItem1ClickListener.onItem1Click(recyclerView, itemView, 3, child.getId());
                                    } else if (child.getChildren().size() > 0) {
                                        onItem1ClickListener.onItem1Click(recyclerView, itemView, 2, child.getId());
                                    } else {
                                        onItem1ClickListener.onItem1Click(recyclerView, itemView, 3, child.getId());
                                    }
                                }
                            }
                        });
                        treeItemRcy.setAdapter(civilLawTree2Adapter);
                        // The nested list gets its data even while hidden, so showing it later
                        // needs only the visibility change.
                        civilLawTree2Adapter.setData(item.getChildren());

                    }

                }
            }
        }


    }

    /**
     * Second tree level: binds children of a top-level node and nests their own children as a
     * third level.
     */
    static class CivilLawTree2Adapter extends AppAdapter<FindCivilLawManageTreeJson.ChildrenBeanX> {
        private final Context mContext;

        public CivilLawTree2Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.civillaw_tree_item);
        }

        /**
         * Set by the top-level row that owns this adapter, which passes the events up to the
         * activity's listener.
         */
        private OnItem2ClickListener onItem2ClickListener;

        public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
            this.onItem2ClickListener = onItem2ClickListener;
        }

        public interface OnItem2ClickListener {
            /**
             * 当子项被点击的时候回调
             *
             * @param recyclerView RecyclerView
             * @param itemView     被点击的Item
             * @param level        哪层被点击了
             * @param id           被点击项的 id
             */
            void onItem2Click(RecyclerView recyclerView, View itemView, int level, int id);
        }


        /**
         * Same binding pattern as the top level, one level down, with the expansion state also
         * read from childItems.
         */
        final class ViewHolder extends AppAdapter<FindCivilLawManageTreeJson.ChildrenBeanX>.ViewHolder {
            private final AppCompatImageView treeItem2Img;
            private final SmartTextView treeItem2Tv;
            private final RecyclerView treeItem2Rcy;
            private CivilLawTree3Adapter civilLawTree3Adapter;

            public ViewHolder(int id) {
                super(id);
                treeItem2Img = findViewById(R.id.tree_item_img);
                treeItem2Tv = findViewById(R.id.tree_item_tv);
                treeItem2Rcy = findViewById(R.id.tree_item_rcy);
            }

            @Override
            public void onBindView(int i) {
                FindCivilLawManageTreeJson.ChildrenBeanX item = getItem(i);
                if (item != null) {
                    treeItem2Tv.setText(item.getTitle() + "");
                    List<FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean> children = item.getChildren();
                    // Collapsed by default; the nested list opens only when this child's id was
                    // added by a level-2 toggle.
                    treeItem2Rcy.setVisibility(View.GONE);
                    if (children == null) {                                                      //树 第二级 宿主
                        treeItem2Img.setVisibility(View.INVISIBLE);
                    } else if (children.size() < 1) {
                        treeItem2Img.setVisibility(View.INVISIBLE);
                    } else {
                        treeItem2Img.setVisibility(View.VISIBLE);
                        // Checks childItems the same way as the top level; the id was added there
                        // by the activity's level-2 branch.
                        for (int index : childItems) {
                            if (index == item.getId()) {
                                treeItem2Rcy.setVisibility(View.VISIBLE);
                            }
                        }
                        treeItem2Rcy.setLayoutManager(new LinearLayoutManager(mContext));
                        civilLawTree3Adapter = new CivilLawTree3Adapter(mContext);
                        // Each third-level tap is reported as level 3 with that leaf's id, which
                        // loads the list and closes the popup.
                        civilLawTree3Adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                if (onItem2ClickListener != null) {
                                    FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean item = civilLawTree3Adapter.getItem(position);
                                    onItem2ClickListener.onItem2Click(recyclerView, itemView, 3, item.getId());
                                }
                            }
                        });
                        treeItem2Rcy.setAdapter(civilLawTree3Adapter);
                        // Passes the same children list that was checked above.
                        civilLawTree3Adapter.setData(children);
                    }
                }
            }

        }
    }

    /**
     * Leaf level: plain rows with no nested list. Their taps are handled by the listener that the
     * second-level row sets.
     */
    static class CivilLawTree3Adapter extends AppAdapter<FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean> {


        public CivilLawTree3Adapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.civillaw_tree_item);
        }

        final class ViewHolder extends AppAdapter<FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean>.ViewHolder {
            private final AppCompatImageView treeItem3Img;
            private final SmartTextView treeItem3Tv;

            public ViewHolder(int id) {
                super(id);
                treeItem3Img = findViewById(R.id.tree_item_img);
                treeItem3Tv = findViewById(R.id.tree_item_tv);
            }

            @Override
            public void onBindView(int i) {
                FindCivilLawManageTreeJson.ChildrenBeanX.ChildrenBean item = getItem(i);
                if (item != null) {
                    treeItem3Tv.setText(item.getTitle() + "");
                    // Leaves have nothing to expand, so the icon is hidden but keeps its space for
                    // alignment.
                    treeItem3Img.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
}

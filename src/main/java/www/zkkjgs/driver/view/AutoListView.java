/*
 * ListView with a pull-to-refresh header and a load-more footer. dispatchTouchEvent watches drags
 * that start at the top, grows the header by half the finger's travel and moves through NONE,
 * PULL, RELEASE and REFRESHING; lifting in RELEASE calls the refresh listener with its code.
 * Loading starts when scrolling stops with the footer in view or when the footer text is tapped,
 * and is blocked while loading, while refreshing, or once the last page is known. Callers end each
 * cycle with onRefreshComplete or onLoadComplete and report each page through setResultSize, which
 * drives the footer text.
 */
package www.zkkjgs.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import www.zkkjgs.driver.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表有一个头部（下拉刷新提示），所以条目点击的 position 要减 1；尾部显示“加载更多/没有更多数据”。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    private static final int NONE = 0;        // 普通状态
    private static final int PULL = 1;        // 下拉中，未到刷新距离
    private static final int RELEASE = 2;     // 下拉到刷新距离，松开即刷新
    private static final int REFRESHING = 3;  // 刷新中

    private View headerContent;
    private TextView headerTip;
    private ProgressBar headerProgress;
    private TextView footerMore;
    private ProgressBar footerProgress;

    private OnRefreshListener onRefreshListener;
    /**
     * Passed back to the listener, so one listener can tell several lists apart; loadCode works
     * the same way.
     */
    private int refreshCode;
    private OnLoadListener onLoadListener;
    private int loadCode;

    private int state = NONE;
    private boolean canPull;
    private float startY;
    /**
     * Pull distance in pixels that arms a refresh, 50dp: at density 2 that is 100 pixels, so the
     * finger must travel 200.
     */
    private int refreshHeight;

    private boolean loading;
    /**
     * Starts true, so no load can begin before setResultSize first reports a full page.
     */
    private boolean loadFull = true;
    /**
     * -1 means no result reported yet and leaves the footer text blank.
     */
    private int resultSize = -1;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.layout_auto_list_header, this, false);
        headerContent = header.findViewById(R.id.auto_list_header_content);
        headerTip = (TextView) header.findViewById(R.id.auto_list_header_tv_tip);
        headerProgress = (ProgressBar) header.findViewById(R.id.auto_list_header_progress);
        // Header and footer are added as non-selectable rows, yet both still count in getCount and
        // in positions.
        addHeaderView(header, null, false);
        setHeaderDividersEnabled(false);

        View footer = inflater.inflate(R.layout.layout_auto_list_footer, this, false);
        footerMore = (TextView) footer.findViewById(R.id.auto_list_footer_tv_more);
        footerProgress = (ProgressBar) footer.findViewById(R.id.auto_list_footer_progress);
        // A footer tap goes through the same guards in startLoad as reaching the end by scrolling.
        footerMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        addFooterView(footer, null, false);
        setFooterDividersEnabled(false);
        updateFooter();

        // The list is its own scroll listener, so it learns when scrolling stops at the end.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener, int refreshCode) {
        this.onRefreshListener = onRefreshListener;
        this.refreshCode = refreshCode;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener, int loadCode) {
        this.onLoadListener = onLoadListener;
        this.loadCode = loadCode;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        state = NONE;
        updateHeader();
    }

    /**
     * 加载结束
     */
    public void onLoadComplete() {
        loading = false;
        updateFooter();
    }

    /**
     * 本次请求返回的条数：不足一页说明没有更多数据，满一页则还可以加载
     */
    public void setResultSize(int resultSize, int pageSize) {
        this.resultSize = resultSize;
        // Example with pageSize 10: 10 results keep loading on and show "加载更多"; 7 results mark the
        // end and show "没有更多数据"; 0 shows "暂无数据".
        loadFull = resultSize < pageSize;
        updateFooter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only if the gesture starts with the top row in view and no refresh
                // is running.
                canPull = state != REFRESHING && getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull && state != REFRESHING) {
                    // The header grows by half the finger's downward travel: a 120-pixel drag
                    // gives 60.
                    int pull = (int) (ev.getY() - startY) / 2;
                    if (pull > 0 && getFirstVisiblePosition() == 0) {
                        state = pull >= refreshHeight ? RELEASE : PULL;
                        setHeaderHeight(pull);
                        headerTip.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                    } else if (state != NONE) {
                        state = NONE;
                        updateHeader();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting past the threshold starts a refresh; lifting short of it collapses the
                // header.
                if (state == RELEASE) {
                    startRefresh();
                } else if (state == PULL) {
                    state = NONE;
                    updateHeader();
                }
                canPull = false;
                break;
        }
        // Events always reach ListView as well, so the list keeps its normal scrolling during a
        // pull.
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        state = REFRESHING;
        updateHeader();
        // The listener must later call onRefreshComplete; until then state stays REFRESHING, which
        // blocks new pulls and loads.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(refreshCode);
        } else {
            // Without a listener the header collapses at once instead of staying in REFRESHING.
            onRefreshComplete();
        }
    }

    private void startLoad() {
        // A load needs no load in progress, more data available, a listener, and no refresh
        // running.
        if (loading || loadFull || onLoadListener == null || state == REFRESHING) {
            return;
        }
        loading = true;
        updateFooter();
        onLoadListener.onLoad(loadCode);
    }

    private void updateHeader() {
        if (state == REFRESHING) {
            setHeaderHeight(refreshHeight);
            headerTip.setText("正在刷新...");
            headerProgress.setVisibility(View.VISIBLE);
        } else {
            setHeaderHeight(0);
            headerTip.setText("下拉刷新");
            headerProgress.setVisibility(View.GONE);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Only the inner content's height changes, so the header row stays in the list and at
        // height 0 shows nothing.
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }

    private void updateFooter() {
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            footerMore.setText("正在加载...");
        } else if (resultSize < 0) {
            footerMore.setText("");
        } else if (resultSize == 0) {
            footerMore.setText("暂无数据");
        } else if (loadFull) {
            footerMore.setText("没有更多数据");
        } else {
            footerMore.setText("加载更多");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动时已经到底，且还有数据，就加载下一页
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes header and footer, so the last position is the footer row, and a
            // load starts only once it is in view.
            startLoad();
        }
    }

    /**
     * Left empty; only changes of scroll state matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh(int listViewCode);
    }

    public interface OnLoadListener {
        void onLoad(int listViewCode);
    }
}

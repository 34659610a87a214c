/*
 * Drives paged list loading for pull-to-refresh and load-more: the caller supplies a
 * RequestDataCallBack that fetches a PageVo in the background and reacts to result codes, while
 * this class tracks the page number, accumulates items in toAdapterPageItems and decides when the
 * last page is reached. requestDataByPullDown reloads from page 0, requestDataByPullUp asks for
 * the next page, and both go through requestDataByPull and RequestData, which start a
 * GetDataFromServer task. The flags isLoading, isLast and isPull are shared between those entry
 * points and the task's callbacks.
 */
package com.evnenor.phone.customer.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.domain.PageVo;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新， 上来加载处理类
 *
 * @param <T>
 */
public class RequestDataByPull<T> {

    private Activity activity;
    private RequestDataCallBack<T> requestDataCallBack;
    private RequestDataByPull<T>.GetDataFromServer getDataFromServer;
    private boolean isLoading, isLast, isPull = true;

    /**
     * Page last requested; a pull-up normally asks for pageNum + 1, and a retry after cancelling
     * asks for pageNum again.
     */
    private int pageNum = 0;// 已加载到的页码
    protected boolean isOnclick = false;

    protected List<T> toAdapterPageItems = new ArrayList<T>();// 添加所有数据的集合
    private int pageNo = 0;// 当前请求的页码

    public RequestDataByPull(Activity activity, RequestDataCallBack<T> callback) {
        this.activity = activity;
        this.requestDataCallBack = callback;
        pageNo = 0;
        pageNum = 0;
        isPull = true;
    }

    public List<T> getToAdapterPageItems() {
        return toAdapterPageItems;
    }

    public void setToAdapterPageItems(List<T> toAdapterPageItems) {
        this.toAdapterPageItems = toAdapterPageItems;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 发起网络请求数据
     */
    public void RequestData() {
        getDataFromServer = new GetDataFromServer();
        getDataFromServer.execute();
        // The task is started before the network check, so the callback runs even offline; the
        // toast only informs the user.
        if (!NetUtil.hasNetwork(activity)) {
            ToastUtils.showShort(activity, R.string.network_not_avilable);
        }
    }

    public boolean isCancel() {
        if (getDataFromServer != null) {
            return getDataFromServer.isCancelled();
        } else {
            // False when no task has been started yet.
            return false;
        }
    }

    /**
     * 网络获取数据的异步请求类
     *
     */
    public class GetDataFromServer extends
            AsyncTask<Integer, Void, PageVo<T>> {

        private PageVo<T> paramObject;

        @SuppressWarnings("unchecked")
        @Override
        protected PageVo<T> doInBackground(Integer... params) {
            // Set on the worker thread; onPostExecute clears it, but its early return for a
            // finishing activity leaves it set.
            isLoading = true;
            paramObject = (PageVo<T>) requestDataCallBack.doInBackground();
            return paramObject;
        }

        @Override
        protected void onPreExecute() {
            requestDataCallBack.onpre();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(PageVo<T> paramObject) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            isLoading = false;
            // Result codes for onPost: 3 nothing fetched and list empty, 4 nothing fetched with
            // items shown, 2 empty first page, 0 first page loaded, 1 later page loaded.
            if (paramObject == null) { // 没有获取到数据
                if (toAdapterPageItems.size() == 0) {
                    requestDataCallBack.onPost(3);
                } else {
                    // 如果是在加载更多时，没数据，显示底部提示
                    requestDataCallBack.onPost(4);
                }
            } else if (paramObject != null) {
                @SuppressWarnings("unchecked")
                List<T> pageItems = paramObject.getPageItems();
                if (pageItems.size() == 0 && pageNo == 0) {
                    requestDataCallBack.onPost(2);// 第一次进页面没获取数据
                    isLast = true;
                } else if (pageItems.size() == 0 && pageNo != 0) {
                    Toast.makeText(activity, "已经是最后一页了", Toast.LENGTH_SHORT)
                            .show();
                    requestDataCallBack.onLastByPull();
                    isLast = true;
                } else {
                    // A pull-down replaces the list with the fetched page; a pull-up appends to
                    // it.
                    if (isPull) {
                        toAdapterPageItems.clear();
                        isLast = false;
                        int size = pageItems.size();
                        for (int i = 0; i < size; i++) {
                            T object = pageItems.get(i);
                            toAdapterPageItems.add(object);
                        }
                    } else {
                        int size = pageItems.size();
                        for (int i = 0; i < size; i++) {
                            T object = pageItems.get(i);
                            toAdapterPageItems.add(object);
                        }
                    }

                    // Checked after the merge, so on page 0 the count equals the fetched page
                    // size, e.g. 4 fetched items marks the list as last.
                    if (pageNo == 0) {
                        // 首页数据不足6条时视为最后一页
                        if (toAdapterPageItems.size() < 6) {
                            isLast= true;
                        }
						requestDataCallBack.onPost(0);

                    } else {
                        requestDataCallBack.onPost(1);

                    }
                }
            }
        }

    }

    public interface RequestDataCallBack<T> {

        public Object doInBackground();

        public void onPost(int what);

        public void onLastByPull();

        public void onpre();
    }

    /**
     * 头部下拉刷新方法
     *
     * @param view
     * @param IMGING_GONE
     */
    public void requestDataByPullDown(final View view, boolean IMGING_GONE) {
        // With IMGING_GONE false the view is hidden and the list emptied before the reload starts.
        if (!IMGING_GONE) {
            view.setVisibility(View.INVISIBLE);
            toAdapterPageItems.clear();
        }
        isPull = true;
        isLast = false;
        // Cancelling the running task means its onPostExecute is not called, so an older page
        // cannot be merged after the refresh.
        if (isLoading) {
            getDataFromServer.cancel(true);
        }
        requestDataByPull();
    }

    /**
     * 脚部上拉刷新的方法
     */
    public void requestDataByPullUp() {
        if (isLoading) {
            getDataFromServer.cancel(true);
        }
        // After the cancel above isLoading is still true, so isCancel is what lets the new request
        // through.
        if (!isLoading || isCancel()) {
            // Set before the task starts so that a second pull-up sees a load in flight. Where no
            // task starts (last page, offline), it is cleared again so that a later pull-up runs.
            isLoading = true;
            if (isLast) {
                requestDataCallBack.onLastByPull();
                isLoading = false;
            } else {
                isPull = false;
                requestDataByPull();
            }
        }
    }

    /**
     * 网络请求
     */
    private void requestDataByPull() {
        if (!NetUtil.hasNetwork(activity)) {
            ToastUtils.showShort(activity, R.string.network_not_avilable);
            isLoading = false;
        } else {
            if (isPull) {
                pageNo = 0;
                pageNum = 0;
            } else {
                // Trace: after a pull-down pageNum is 0; a pull-up sets pageNo and pageNum to 1;
                // if that task was cancelled, the next pull-up asks for page 1 again instead of 2.
                if (isCancel()) {
                    pageNo = pageNum;
                } else {
                    pageNo = ++pageNum;
                }
            }
            RequestData();
        }
    }
}

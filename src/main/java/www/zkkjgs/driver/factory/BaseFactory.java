/*
 * Base for builders of loopj RequestParams: the constructor creates one params object that every
 * put method and subclass adds to, and create hands the finished params back. The two URL helpers
 * add their key only for a non-empty url and turn an empty url into null.
 */
package www.zkkjgs.driver.factory;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

public abstract class BaseFactory {

    protected RequestParams mRequestParams;

    public BaseFactory() {
        mRequestParams = new RequestParams();
    }

    public abstract RequestParams create();

    /**
     * 根据公司ID以及参数名称构建请求参数
     * @param corpID    当corpID等于-1的时候,不添加到请求参数里面
     */
    public String getUrlWithQueryParamsString(String url, int corpID) {
        if (!TextUtils.isEmpty(url)) {
            // A corpID of -1 leaves the key out; for example corpID 5 adds corpID=5, while -1 adds
            // nothing and the url is still returned.
            if (corpID != -1) {
                mRequestParams.put("corpID", corpID);
            }
        } else {
            url = null;
        }
        return url;
    }

    /**
     * 根据是否是拥有者构建请求参数
     */
    public String getUrlWithQueryMainCorpString(String url) {
        if (!TextUtils.isEmpty(url)) {
            mRequestParams.put("mainCorp", -1);
        } else {
            url = null;
        }
        return url;
    }

    public void setPageIndex(int pageIndex) {
        mRequestParams.put("pageIndex", pageIndex);
    }

    public void setPageSize(int pageSize) {
        mRequestParams.put("pageSize", pageSize);
    }

}

/*
 * Builds the parameters for a system notice query by adding currentPage, pageSize, publishTarget
 * and state as text to the inherited params.
 */
package www.zkkjgs.driver.factory;

import com.loopj.android.http.RequestParams;

public class SystemNoticeFactory extends BaseFactory {

    @Override
    public RequestParams create() {
        // Returns the shared instance itself, so setters called afterwards still change what the
        // caller holds.
        return mRequestParams;
    }

    public void setCurrentPage(String currentPage) {
        mRequestParams.put("currentPage",currentPage);
    }

    /**
     * Overloads the int setter in BaseFactory; both write the same pageSize key.
     */
    public void setPageSize(String pageSize) {
        mRequestParams.put("pageSize",pageSize);
    }

    public void setPublishTarget(String publishTarget) {
        mRequestParams.put("publishTarget",publishTarget);
    }

    public void setState(String state) {
        mRequestParams.put("state",state);
    }

}

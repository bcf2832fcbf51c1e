/*
 * Carries paging and filter values for a notice request, all as strings, with a getter and setter
 * for each.
 */
package www.zkkjgs.driver.entity;

public class SystemNoticeRequestBody {

    public String currentPage;// 当前页
    public String pageSize;// 每页显示条数
    public String publishTarget;// 发布对象
    public String state;

    /**
     * Parameters run state, currentPage, pageSize, publishTarget, unlike the field order; since
     * all four are String, a call with swapped arguments still compiles.
     */
    public SystemNoticeRequestBody(String state, String currentPage, String pageSize, String publishTarget) {
        this.state = state;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.publishTarget = publishTarget;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPublishTarget() {
        return publishTarget;
    }

    public void setPublishTarget(String publishTarget) {
        this.publishTarget = publishTarget;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

/*
 * Holds the IM account id and user signature for the current login, in one instance created
 * eagerly and shared by all callers.
 */
package www.zkkjgs.driver.qcloud.model;

/**
 * 当前登录IM的用户：账号和签名
 */
public class UserInfoQcloud {

    /**
     * Both fields start null, and QcloudConstants.loginOutCloudIM sets them back to null.
     */
    private static UserInfoQcloud instance = new UserInfoQcloud();

    private String id;
    private String userSig;

    private UserInfoQcloud() {
    }

    public static UserInfoQcloud getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}

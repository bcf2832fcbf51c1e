package www.zkkjgs.driver;

/**
 * Permission name strings.
 */
public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    /**
     * 个推权限
     */
    public static final String driver = "getui.permission.GetuiService."
        + "www.zkkjgs.driver";
    public static final String C2D_MESSAGE = "www.zkkjgs.driver.permission.C2D_MESSAGE";
  }
}

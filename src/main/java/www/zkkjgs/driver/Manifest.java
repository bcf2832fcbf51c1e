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
    /**
     * Held only by apps signed as this one: the exit and update receivers take broadcasts only from
     * those.
     */
    public static final String APP_BROADCAST = "www.zkkjgs.driver.permission.APP_BROADCAST";
  }
}

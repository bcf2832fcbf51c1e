package www.zkkjgs.driver.apiutils;

/**
 * The type Base resp.
 *
 * @param <T> the type parameter
 */
public class BaseResp<T> {
    /**
     * The Data.
     */
    public T Data;
    /**
     * The Msg.
     */
    public String Msg;
    /**
     * The Status.
     */
    public int Status;
    /**
     * The code (lowercase envelope of the scan/pay/e-dispatch services).
     */
    public int code;
    /**
     * The data.
     */
    public T data;
    /**
     * The msg.
     */
    public String msg;
    /**
     * The success.
     */
    public boolean success;

    @Override
    public String toString() {
        // Data is joined through string concatenation, so a null Data prints as "null" instead of
        // throwing.
        return "BaseResp{" +
                "Data=" + Data +
                ", Msg='" + Msg + '\'' +
                ", Status=" + Status +
                '}';
    }
}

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

/*
 * Minimal response holding a message and an int status; toString shows the status wrapped in
 * quotes.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    public String Msg;
    public int Status;

    @Override
    public String toString() {
        return "ResponseBean{" +
                "Msg=" + Msg +
                ", Status='" + Status + '\'' +
                '}';
    }
}

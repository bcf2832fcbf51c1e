/*
 * Response wrapper holding a message, a status code and one DriverInfo as its payload; toString
 * prints Msg and Data but omits Status.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class DriverInfoBean implements Serializable {

    public String Msg;
    public int Status;
    public DriverInfo Data;

    @Override
    public String toString() {
        return "DriverInfoBean{" +
                "Msg=" + Msg +
                ", Data='" + Data + '\'' +
                '}';
    }
}

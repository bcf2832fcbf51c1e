package www.zkkjgs.driver.entity;

import java.io.Serializable;

/**
 * A parking lot that can be paid. Field names follow the stop-pay server's JSON.
 */
public class StopCarBean implements Serializable {

    private String parkingLotName;

    public String getParkingLotName() {
        return parkingLotName;
    }
}

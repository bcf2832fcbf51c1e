/*
 * Serializable dispatch record with capitalized public fields: parties, plate, driver and goods,
 * send and receive weights as strings, a double deduction with its reason, an int status, and who
 * changed it.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class SysElecDispatchBean implements Serializable {

    public String DispatchSn;
    public String TaskNumber;
    public String Category;
    public String Shipper;
    public String Receiver;
    public String Consignor;
    public String PlateNumber;
    public String DriverName;
    public String TransportGoods;
    public String SendGrossWeight;
    public String SendTareWight;
    public String ReceiveGrossWeight;
    public String ReceiveTareWight;
    public double ReceiveDeductWeight;
    public String ReceiveDeductReason;
    public int Status;
    public String ChangedBy;
}

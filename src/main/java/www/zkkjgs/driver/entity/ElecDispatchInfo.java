/*
 * Serializable record of one electronic dispatch: parties, vehicle, driver, goods, and the sending
 * and receiving gross and tare weights. Weights are kept as strings, except the deduction, which
 * is a double.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class ElecDispatchInfo implements Serializable{

    public String dispatch_sn;
    public String task_number;
    public String shipper_name;
    public String receiver_name;
    public String consigner_name;
    public String car_num;
    public String driver_name;
    public String goods_name;
    public String goods_type_name;
    /**
     * Private and without accessors, so outside this class it is reachable only by reflection;
     * toString still prints it.
     */
    private String driver_mobile;
    public String sendGrossWeight;
    public String sendTareWeight;
    public String rcvGrossWeight;
    public String rcvTareWeight;
    /**
     * Defaults to 0.0 when never set.
     */
    public double deductWeight;
    public String deductReason;
    /**
     * A byte, so status holds only values from -128 to 127.
     */
    public byte status;
    public String Kcal;
    public String LastChangeBy;
    public String created_at;
    public String pda_id;
    public String sTareWeight;
    public String sGrossWeight;
    /**
     * Defaults to false; isHundred, sendGoodsResourse and recGoodsResourse are left out of
     * toString.
     */
    public boolean isHundred = false;
    public String sendGoodsResourse;
    public String recGoodsResourse;

    @Override
    public String toString() {
        return "ElecDispatchInfo [dispatch_sn=" + dispatch_sn + ", task_number=" + task_number + ", shipper_name="
                + shipper_name + ", receiver_name=" + receiver_name + ", consigner_name=" + consigner_name
                + ", car_num=" + car_num + ", driver_name=" + driver_name + ", goods_name=" + goods_name
                + ", goods_type_name=" + goods_type_name + ", driver_mobile=" + driver_mobile + ", sendGrossWeight="
                + sendGrossWeight + ", sendTareWeight=" + sendTareWeight + ", rcvGrossWeight=" + rcvGrossWeight
                + ", rcvTareWeight=" + rcvTareWeight + ", deductWeight=" + deductWeight + ", deductReason=" + deductReason
                + ", status=" + status + ", Kcal=" + Kcal + ", LastChangeBy=" + LastChangeBy + ", created_at="
                + created_at + ", pda_id=" + pda_id + ", sTareWeight=" + sTareWeight + ", sGrossWeight=" + sGrossWeight
                + "]";
    }
}

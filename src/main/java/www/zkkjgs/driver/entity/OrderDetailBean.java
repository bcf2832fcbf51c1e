/*
 * Plain holder for one order: its number and id, product, start and end times, sender, receiver
 * and shipper names and ids, a status code, and a list of named parameters, each with a value and
 * unit. toString prints every field, and the parameters list prints each ParametersBean through
 * that class's own toString.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean {
    public String orderNo;
    public int orderId;
    public String productName;
    public String startTime;
    public String endTime;
    public String torEndTime;
    public String torStartTime;
    public String sendName;
    public String receiverName;
    public String shipperName;
    public String sendId;
    public String receiverId;
    public String shipperId;
    public int status;
    /**
     * May be null if never set; toString then prints "null" for it.
     */
    public List<ParametersBean> parameters;

    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "orderNo='" + orderNo + '\'' +
                ", orderId=" + orderId +
                ", productName='" + productName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", torEndTime='" + torEndTime + '\'' +
                ", torStartTime='" + torStartTime + '\'' +
                ", parameters=" + parameters +
                ", sendName='" + sendName + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", shipperName='" + shipperName + '\'' +
                ", sendId='" + sendId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", shipperId='" + shipperId + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Being an inner (non-static) class, each ParametersBean instance holds a reference to an
     * enclosing OrderDetailBean and can only be created through one.
     */
    public class ParametersBean implements Serializable {
        public String parametersName;
        public String parametersValue;
        public String parametersUnit;

        @Override
        public String toString() {
            return "ParametersBean{" +
                    "parametersName='" + parametersName + '\'' +
                    ", parametersValue='" + parametersValue + '\'' +
                    ", parametersUnit='" + parametersUnit + '\'' +
                    '}';
        }
    }
}

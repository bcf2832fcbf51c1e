/*
 * Holds one waybill record as plain public fields with no getters or setters, so whatever fills it
 * writes the fields directly and readers take them as they stand. Most values, including weights,
 * flags and timestamps, are kept as text, while the running times and mileages are doubles, Status
 * is an int and FinishConfirm is a boolean. Serializable lets an instance go through Java object
 * serialization, which works here because every field is a String or a primitive. toString is the
 * only behaviour and only reads the fields.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

/**
 * 运单实体类
 */

public class WayBillDetails implements Serializable {

    /**
     * CreateTimeStr and StatusStr sit beside CreateTime and Status as separate fields; nothing
     * here derives one from the other, so each must be set on its own.
     */
    public String CreateTimeStr;
    public String StatusStr;
    public String CurrRunTime;
    /**
     * These eight doubles default to 0.0, so an unset value cannot be told apart from a real zero;
     * toString prints them unquoted, for example RunningTime=0.0.
     */
    public double RunningTime;//考核时间
    public double RunningMiles;//考核里程
    public double EstimateTime;//预计
    public double DrivingMiles;//行驶里程
    public double dispAllTime;
    public double CurrDispRunningTime;
    public double TotalRunningTime;
    public double TotalRunningMile;
    public String DId;
    public String AgentId;
    public String ConginerId;
    public String ReceiverId;
    public String ShipperId;
    public String DispatchSN;
    public String FPId;
    public String PCId;
    public String PId;
    public String CarId;
    public String DriverId;
    /**
     * Status is a bare int that defaults to 0, and StatusStr is not kept in step with it by this
     * class.
     */
    public int Status;
    /**
     * The four weights and DeductWeight are Strings, so any arithmetic such as gross minus tare
     * needs parsing first; with SendGross "30.5" and SendTare "12.0", Double.parseDouble gives
     * 30.5 − 12.0 = 18.5, while an empty string or null would throw instead.
     */
    public String SendGross;
    public String SendTare;
    public String ReceiveGross;
    public String ReceiveTare;
    public String DeductWeight;
    public String DeductReason;
    public String Memo;
    public String DelReason;
    public String Cacellation;
    /**
     * HasReceipt, IsDeleted and HasSendToGPS are flags held as text rather than booleans, so
     * checks against them are string comparisons, and they stay null until assigned.
     */
    public String HasReceipt;
    public String CreateBy;
    public String CreateTime;
    public String UpdateBy;
    public String UpdateTime;
    /**
     * All the time fields from here down to LeaveDeliverTime are Strings that this class never
     * parses or orders, so any date handling has to happen where they are read.
     */
    public String DeliverTime;
    public String LoadEntryTime;
    public String StartLoadTIme;
    public String StartTransTime;
    public String FinishLoadTime;
    public String ArriveDeliverTime;
    public String BeginDeliverTime;
    public String DeliverFinishTime;
    public String LeaveDeliverTime;
    public String TransAssignId;
    public String IsDeleted;
    public String LatestInfo;
    public String HasSendToGPS;
    public String CreateByDataSource;
    public String UpdateByDataSource;
    public String DCapacity;
    public String capacity;
    public String ConsignerAreaID;
    public String ReceiverAreaID;
    public String car_num;//车牌号
    public String ConsignerMobile;
    public String ConsignerName;
    public String CName;
    public String ConsignerAreaName;
    public String ReceiverAreaName;
    public String ReceiverMobile;
    public String ReceiverName;
    public String RName;
    public String ShipperName;
    public String SName;
    public String driver_name;
    public String mobile;
    public String OrderId;
    public String OrderName;
    public String OrderSN;
    public String ParamValue;
    public String ProductName;
    public String PlanNo;
    public String TRName;
    public String TRSN;
    public String AvgTime;
    public String NickName;
    /**
     * FinishConfirm is the only boolean and defaults to false, unlike the text flags above, which
     * default to null.
     */
    public boolean FinishConfirm;
    public String SendProofPic;
    public String ReceiveProofPic;

    /**
     * Lists every field in declaration order, so a field added to the class stays out of the
     * output until it is also added here.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers and the boolean are not, and a
        // null String prints as the word null inside the quotes, for example Memo='null'.
        return "WayBillDetails{" +
                "CreateTimeStr='" + CreateTimeStr + '\'' +
                ", StatusStr='" + StatusStr + '\'' +
                ", CurrRunTime='" + CurrRunTime + '\'' +
                ", RunningTime=" + RunningTime +
                ", RunningMiles=" + RunningMiles +
                ", EstimateTime=" + EstimateTime +
                ", DrivingMiles=" + DrivingMiles +
                ", dispAllTime=" + dispAllTime +
                ", CurrDispRunningTime=" + CurrDispRunningTime +
                ", TotalRunningTime=" + TotalRunningTime +
                ", TotalRunningMile=" + TotalRunningMile +
                ", DId='" + DId + '\'' +
                ", AgentId='" + AgentId + '\'' +
                ", ConginerId='" + ConginerId + '\'' +
                ", ReceiverId='" + ReceiverId + '\'' +
                ", ShipperId='" + ShipperId + '\'' +
                ", DispatchSN='" + DispatchSN + '\'' +
                ", FPId='" + FPId + '\'' +
                ", PCId='" + PCId + '\'' +
                ", PId='" + PId + '\'' +
                ", CarId='" + CarId + '\'' +
                ", DriverId='" + DriverId + '\'' +
                ", Status=" + Status +
                ", SendGross='" + SendGross + '\'' +
                ", SendTare='" + SendTare + '\'' +
                ", ReceiveGross='" + ReceiveGross + '\'' +
                ", ReceiveTare='" + ReceiveTare + '\'' +
                ", DeductWeight='" + DeductWeight + '\'' +
                ", DeductReason='" + DeductReason + '\'' +
                ", Memo='" + Memo + '\'' +
                ", DelReason='" + DelReason + '\'' +
                ", Cacellation='" + Cacellation + '\'' +
                ", HasReceipt='" + HasReceipt + '\'' +
                ", CreateBy='" + CreateBy + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", UpdateBy='" + UpdateBy + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", DeliverTime='" + DeliverTime + '\'' +
                ", LoadEntryTime='" + LoadEntryTime + '\'' +
                ", StartLoadTIme='" + StartLoadTIme + '\'' +
                ", StartTransTime='" + StartTransTime + '\'' +
                ", FinishLoadTime='" + FinishLoadTime + '\'' +
                ", ArriveDeliverTime='" + ArriveDeliverTime + '\'' +
                ", BeginDeliverTime='" + BeginDeliverTime + '\'' +
                ", DeliverFinishTime='" + DeliverFinishTime + '\'' +
                ", LeaveDeliverTime='" + LeaveDeliverTime + '\'' +
                ", TransAssignId='" + TransAssignId + '\'' +
                ", IsDeleted='" + IsDeleted + '\'' +
                ", LatestInfo='" + LatestInfo + '\'' +
                ", HasSendToGPS='" + HasSendToGPS + '\'' +
                ", CreateByDataSource='" + CreateByDataSource + '\'' +
                ", UpdateByDataSource='" + UpdateByDataSource + '\'' +
                ", DCapacity='" + DCapacity + '\'' +
                ", capacity='" + capacity + '\'' +
                ", ConsignerAreaID='" + ConsignerAreaID + '\'' +
                ", ReceiverAreaID='" + ReceiverAreaID + '\'' +
                ", car_num='" + car_num + '\'' +
                ", ConsignerMobile='" + ConsignerMobile + '\'' +
                ", ConsignerName='" + ConsignerName + '\'' +
                ", CName='" + CName + '\'' +
                ", ConsignerAreaName='" + ConsignerAreaName + '\'' +
                ", ReceiverAreaName='" + ReceiverAreaName + '\'' +
                ", ReceiverMobile='" + ReceiverMobile + '\'' +
                ", ReceiverName='" + ReceiverName + '\'' +
                ", RName='" + RName + '\'' +
                ", ShipperName='" + ShipperName + '\'' +
                ", SName='" + SName + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", OrderId='" + OrderId + '\'' +
                ", OrderName='" + OrderName + '\'' +
                ", OrderSN='" + OrderSN + '\'' +
                ", ParamValue='" + ParamValue + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", PlanNo='" + PlanNo + '\'' +
                ", TRName='" + TRName + '\'' +
                ", TRSN='" + TRSN + '\'' +
                ", AvgTime='" + AvgTime + '\'' +
                ", NickName='" + NickName + '\'' +
                ", FinishConfirm=" + FinishConfirm +
                ", SendProofPic='" + SendProofPic + '\'' +
                ", ReceiveProofPic='" + ReceiveProofPic + '\'' +
                '}';
    }
}

/*
 * Serializable request payload naming a dispatch, a car, a device and its name, a success flag and
 * a weight. The constructor sets all six fields at once, and getters and setters change them
 * afterwards.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class RequestBody implements Serializable {
    private String dispatch_sn;
    private String car_num;
    private String PDAName;
    /**
     * successFlag is kept as text rather than as a boolean.
     */
    private String successFlag;
    private String device_id;
    /**
     * Boxed Double, so the weight can be null; unboxing a null value in arithmetic throws
     * NullPointerException.
     */
    private Double weight;

    /**
     * Argument order matches field order; every value is stored as given, with no checks.
     */
    public RequestBody(String dispatch_sn, String car_num, String PDAName, String successFlag, String device_id, Double weight) {
        this.dispatch_sn = dispatch_sn;
        this.car_num = car_num;
        this.PDAName = PDAName;
        this.successFlag = successFlag;
        this.device_id = device_id;
        this.weight = weight;
    }

    public String getDispatch_sn() {
        return dispatch_sn;
    }

    public void setDispatch_sn(String dispatch_sn) {
        this.dispatch_sn = dispatch_sn;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getPDAName() {
        return PDAName;
    }

    public void setPDAName(String PDAName) {
        this.PDAName = PDAName;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}

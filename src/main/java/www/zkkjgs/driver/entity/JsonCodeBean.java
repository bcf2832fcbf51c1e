/*
 * Serializable holder for five strings (dispNo, carNum, planNum, send, product), each exposed both
 * as a public field and through a plain getter and setter. Either access path reads and writes the
 * same value.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class JsonCodeBean implements Serializable {

    public String dispNo;
    public String carNum;
    public String planNum;
    public String send;
    public String product;

    public String getDispNo() {
        return dispNo;
    }

    public void setDispNo(String dispNo) {
        this.dispNo = dispNo;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}

/*
 * Serializable holder of a driver's identity, phone and account details, all as public strings;
 * toString prints every field on one line, phone number included.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class DriverInfo implements Serializable {

    /**
     * Id is printed by toString without quotes, unlike the other string fields.
     */
    public String Id;
    public String CorpID;
    public String Name;
    public String AccountHolderName;
    public String Account;
    public String AccountHolderIDCardNumber;
    public String PhoneNumber;

    @Override
    public String toString() {
        return "DriverInfo{" +
                "Id=" + Id +
                ", CorpID='" + CorpID + '\'' +
                ", CoPhoneNumberrpID='" + PhoneNumber + '\'' +
                ", Name='" + Name + '\'' +
                ", AccountHolderName='" + AccountHolderName + '\'' +
                ", Account='" + Account + '\'' +
                ", AccountHolderIDCardNumber='" + AccountHolderIDCardNumber + '\'' +
                '}';
    }
}

package www.zkkjgs.driver.entity;

/**
 * Expense category (Bill/GetBillOutputType), the same ID and Name as Category.
 */
public class ChargePayType {

    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    @Override
    public String toString() {
        return "ChargePayType{" +
                "ID=" + ID +
                ", Name='" + Name + '\'' +
                '}';
    }
}

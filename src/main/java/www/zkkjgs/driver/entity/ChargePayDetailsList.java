package www.zkkjgs.driver.entity;

/**
 * One bill of a trip task for one category (BillTask/GetBillByTaskAndType). Field names follow
 * BillDetails; Money arrives as text and Gson reads it as a number.
 */
public class ChargePayDetailsList {

    private int Id;
    private double Money;
    private String PicLink;
    private String CategoryName;

    public int getId() {
        return Id;
    }

    public double getMoney() {
        return Money;
    }

    public String getPicLink() {
        return PicLink;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    @Override
    public String toString() {
        return "ChargePayDetailsList{" +
                "Id=" + Id +
                ", Money=" + Money +
                ", PicLink='" + PicLink + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                '}';
    }
}

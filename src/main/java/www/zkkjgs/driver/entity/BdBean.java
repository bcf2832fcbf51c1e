package www.zkkjgs.driver.entity;

/**
 * Weights read from a pound slip by the image server (GetBDType). Field names follow its JSON.
 */
public class BdBean {

    private String grossWeight;
    private String netWeight;
    private String tare;

    public String getGrossWeight() {
        return grossWeight;
    }

    public String getNetWeight() {
        return netWeight;
    }

    public String getTare() {
        return tare;
    }
}

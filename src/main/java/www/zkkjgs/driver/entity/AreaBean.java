/*
 * Plain holder pairing an area name with its numeric id, printable through toString.
 */
package www.zkkjgs.driver.entity;

public class AreaBean {
    public String areaName;
    public int id;

    @Override
    public String toString() {
        return "AreaBean{" +
                "areaName='" + areaName + '\'' +
                ", id=" + id +
                '}';
    }
}

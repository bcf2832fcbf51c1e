/*
 * Holds a single sort key string for a car, read and written only through its getter and setter.
 */
package www.zkkjgs.driver.sortlistview;

/**
 * 按拼音排序的车辆：sortLetters 是车牌的首字母（A-Z），其他为 "#"
 */
public class Car {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

/*
 * Orders Car items by sort letter. "@" goes first, "#" goes last, and any other letters are
 * compared as strings.
 */
package www.zkkjgs.driver.sortlistview;

import java.util.Comparator;

/**
 * 用于对车辆信息类进行排序
 */
public class PinyinComparatorCar implements Comparator<Car> {

	public int compare(Car o1, Car o2) {
		
		System.out.println("=======o1=========="+o1.getSortLetters()+"======o2======="+o2.getSortLetters());
		
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}

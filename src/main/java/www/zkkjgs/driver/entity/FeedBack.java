/*
 * One feedback item with its detail text, picture path, mobile, time, and a reply with its own
 * time; every field except Id is a string.
 */
package www.zkkjgs.driver.entity;

public class FeedBack {
	
	public int Id;
	public String Detail;
	public String PicPath;
	public String Mobile;
	public String HappenTime;
	public String Reply;
	public String ReplyTime;
	
	
	@Override
	public String toString() {
		return "FeedBack{" +
				"Id=" + Id +
				", Detail='" + Detail + '\'' +
				", PicPath='" + PicPath + '\'' +
				", Mobile='" + Mobile + '\'' +
				", HappenTime='" + HappenTime + '\'' +
				", Reply='" + Reply + '\'' +
				", ReplyTime='" + ReplyTime + '\'' +
				'}';
	}
}

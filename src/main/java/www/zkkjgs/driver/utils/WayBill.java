/*
 * Plain holder for waybill display fields, filled once by the constructor from six strings.
 */
package www.zkkjgs.driver.utils;

/**
 * 运单信息的显示类
 */
public class WayBill {

	public String  CName;
	public String RName;
	public String  SName ;
   public String  ProductName;
   
   public String license;
   
   public String name;
   
	    /**
	     * Arguments map in order: millName to CName, rentName to RName, settlement to SName, then
	     * product name, license and name.
	     */
	    public WayBill(String millName, String rentName , String settlement, String productName ,  String license , String name) {
	    	this.CName =millName;
	    	this.RName = rentName;
	    	this.SName  = settlement;
	    	this.ProductName = productName;
	    	this.license = license;
	    	this.name = name;
	    }
	
}

/*
 * Models a category node whose children sit in SubData, so nested lists form a tree of any depth.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

/**
 * 目录分类实体类
 */
public class Category
{

	public int ID;
	public String Code;
	public String Name;
	public String Parameter;
	public int SortNum;
	public int Type;
	public int PID;
	public String Remark;
	public int IsDeleted;
	public int CeateBy;
	public String CreateTime;
	public int UpdateBy;
	public String UpdateTime;
	public List<Category> SubData;

	/**
	 * Prints SubData through List.toString, which calls each child's toString, so a deep tree
	 * prints in full and a node reachable from itself would recurse until the stack overflows.
	 */
	@Override
	public String toString()
	{
		return "Category{" +
				"ID=" + ID +
				", Code='" + Code + '\'' +
				", Name='" + Name + '\'' +
				", Parameter='" + Parameter + '\'' +
				", SortNum=" + SortNum +
				", Type=" + Type +
				", PID=" + PID +
				", Remark='" + Remark + '\'' +
				", IsDeleted=" + IsDeleted +
				", CeateBy=" + CeateBy +
				", CreateTime='" + CreateTime + '\'' +
				", UpdateBy=" + UpdateBy +
				", UpdateTime='" + UpdateTime + '\'' +
				", SubData=" + SubData +
				'}';
	}
}

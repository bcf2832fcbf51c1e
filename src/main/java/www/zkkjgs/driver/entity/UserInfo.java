/*
 * A Serializable user record with account, profile, company, phone, picture, token and the user's
 * cars.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <br>
 * 用户信息实体
 */
public class UserInfo implements Serializable {

	public int ID;
	public String Account;
	public String NickName;
	public String Sex;
	public String CorpID;
	public String CorpName;
	public String Phone;
	public String UserPic;
	public String Token;
	/**
	 * CarInfo here resolves to the inner UserInfo.CarInfo, not the top-level CarInfo in the same
	 * package, so the two list types do not mix.
	 */
	public List<CarInfo> Cars;

	@Override
	public String toString() {
		return "UserInfoQcloud{" +
				"ID=" + ID +
				", Account='" + Account + '\'' +
				", NickName='" + NickName + '\'' +
				", Sex=" + Sex +
				", CorpID=" + CorpID +
				", CorpName='" + CorpName + '\'' +
				", Phone='" + Phone + '\'' +
				", UserPic='" + UserPic + '\'' +
				", Token='" + Token + '\'' +
				", Cars=" + Cars +
				'}';
	}

	/**
	 * Non-static, so each instance needs an enclosing UserInfo to be created.
	 */
	public class CarInfo implements Serializable
	{
		public int Id;
		public String plateNum;

		@Override
		public String toString()
		{
			return "CarInfo{" +
					"Id=" + Id +
					", plateNum='" + plateNum + '\'' +
					'}';
		}
	}
}

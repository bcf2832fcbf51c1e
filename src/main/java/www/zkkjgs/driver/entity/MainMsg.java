/*
 * Groups several sections into one object: a notice, the executing dispatch's areas, bill data,
 * two queue entries and an equipment flag. Each section type is a non-static inner class, so every
 * instance of one needs an enclosing MainMsg to be created.
 */
package www.zkkjgs.driver.entity;

public class MainMsg
{
	public noticeInfo noticeInfo;//最新通知信息
	public exeDispInfo exeDispInfo;//执行运单信息
	public billInfo billInfo;//账单信息
	public carNumQueInfo carNumInConQueInfo;//装货排队车辆信息
	public carNumQueInfo carNumInRecQueInfo;//收货排队车辆信息
	public boolean hasEquipment;

	/**
	 * hasEquipment is not included in the string.
	 */
	@Override
	public String toString()
	{
		return "MainMsg{" +
				"noticeInfo=" + noticeInfo +
				", exeDispInfo=" + exeDispInfo +
				", billInfo=" + billInfo +
				", carNumInConQueInfo=" + carNumInConQueInfo +
				", carNumInRecQueInfo=" + carNumInRecQueInfo +
				'}';
	}

	/**
	 * Shared by carNumInConQueInfo and carNumInRecQueInfo; it has the fields of CarLineNum without
	 * type.
	 */
	public class carNumQueInfo
	{
		public int Count;
		public String AreaName;
		public String EstimateQueTime;

		@Override
		public String toString()
		{
			return "carNumQueInfo{" +
					"Count=" + Count +
					", AreaName='" + AreaName + '\'' +
					", EstimateQueTime='" + EstimateQueTime + '\'' +
					'}';
		}
	}

	/**
	 * Same fields as BillMonth, except Bills is a single String here rather than a list of
	 * BillDetails.
	 */
	public class billInfo
	{
		public int Month;
		public String GroupName;
		public String Input;
		public String Output;
		public String Total;
		public String Bills;
		public String Desp;

		@Override
		public String toString()
		{
			return "billInfo{" +
					"Month=" + Month +
					", GroupName='" + GroupName + '\'' +
					", Input='" + Input + '\'' +
					", Output='" + Output + '\'' +
					", Total='" + Total + '\'' +
					", Bills='" + Bills + '\'' +
					", Desp='" + Desp + '\'' +
					'}';
		}
	}

	public class exeDispInfo
	{
		public String ConsignerAreaName;
		public String ReceiverAreaName;

		@Override
		public String toString()
		{
			return "exeDispInfo{" +
					"ConsignerAreaName='" + ConsignerAreaName + '\'' +
					", ReceiverAreaName='" + ReceiverAreaName + '\'' +
					'}';
		}
	}

	/**
	 * Flag is an int code paired with the FirstNotice text.
	 */
	public class noticeInfo
	{
		public int Flag;
		public String FirstNotice;

		@Override
		public String toString()
		{
			return "noticeInfo{" +
					"Flag=" + Flag +
					", FirstNotice='" + FirstNotice + '\'' +
					'}';
		}
	}

}

/*
 * Pairs today's and this month's message, income and expense strings with one BillDetails in
 * recentBill. The amounts are strings, so any arithmetic needs parsing first.
 */
package www.zkkjgs.driver.entity;

public class BillSummary
{
	public String TodayMsg;
	public String TodayIncome;
	public String TodayExpence;
	public String MonthMsg;
	public String MonthIncome;
	public String MonthExpence;
	public BillDetails recentBill;
	@Override
	public String toString()
	{
		return "BillSummary{" +
				"TodayMsg='" + TodayMsg + '\'' +
				", TodayIncome='" + TodayIncome + '\'' +
				", TodayExpence='" + TodayExpence + '\'' +
				", MonthMsg='" + MonthMsg + '\'' +
				", MonthIncome='" + MonthIncome + '\'' +
				", MonthExpence='" + MonthExpence + '\'' +
				", recentBill=" + recentBill +
				'}';
	}
}

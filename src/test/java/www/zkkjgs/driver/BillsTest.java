/*
 * Drives the bill screens end to end through AppTestBase. Each test logs in as driver1, reaches a
 * screen by taps or by intents, and checks lists, totals, toasts and finished screens against the
 * seeded bills. A screen started by another is opened from its captured intent, and its result
 * goes back through returnResult. The order is always: click, wait for the start, open, act, hand
 * back the result, then wait for the list to reload. Lists are read as their adapters draw them,
 * so amounts are compared as strings such as "加油费 -300.00", and totals are recomputed from those
 * strings with BigDecimal.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import www.zkkjgs.driver.activity.BillActivity;
import www.zkkjgs.driver.activity.BillRecordActivity;
import www.zkkjgs.driver.activity.BillRecordNewActivity;
import www.zkkjgs.driver.activity.EditBillActivity;
import www.zkkjgs.driver.activity.EditBillNewActivity;
import www.zkkjgs.driver.activity.HistroyBillActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.MonthBillActivity;
import www.zkkjgs.driver.activity.SearchActivity;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.activity.TodayBillActivity;
import www.zkkjgs.driver.activity.TripChargeAccountActivity;
import www.zkkjgs.driver.activity.TripDetailsActivity;
import www.zkkjgs.driver.notepicture.NotesPhotoActivity;
import www.zkkjgs.driver.timeselect.WheelView;

/**
 * Bills: the 记账 screen's date and trip tabs, recording, editing and deleting bills, trip details,
 * quick entry and search, and the older summary/today/month/year/record/edit screens, all against the
 * stand-in server's stored bills. Seeded bills always this month: 运费 +1500 and 加油费 -300 (today, trip
 * 7001), 过路费 -85.50 (trip 7001) and 餐费 -30 on the 1st; last month 加油费 -600 and 运费 +2000 (trip 7002,
 * checked); last June 加油费 -500 and 运费 +1800 (trip 7003, settled).
 */
public class BillsTest extends AppTestBase {

    /**
     * List ids the tests share: the 记账 date tab, its trip tab, and the list of the older today and
     * month check screens.
     */
    private static final int DATE_LIST = R.id.layout_date_driverSpendingListView;
    private static final int TRIP_LIST = R.id.layout_trip_driverSpendingListView;
    private static final int CHECK_LIST = R.id.activity_billcheck_lst_monthcheck;

    // ---- bills by date and category ----

    @Test
    public void dateTabListsThisMonthsBillsWithTheirTotalsAndFiltersByCategory() {
        // takeBill has already waited for the first page and the category list, so these rows are
        // this month's four seeded bills.
        TakeBillActivity take = takeBill();
        List<String> rows = rows(take, DATE_LIST);
        assertTrue(rows.toString(), startsWithAll(rows, "运费 1500.00", "加油费 -300.00", "过路费 -85.50", "餐费 -30.00"));
        // -600.00 is last month's fuel bill, so its absence shows that the tab starts on this
        // month.
        assertFalse(rows.toString(), rows.toString().contains("-600.00"));
        assertTotalsMatchRows(take, rows, R.id.layout_date_tv_totalinc, R.id.layout_date_tv_totalout);

        click(take, R.id.layout_date_ll_category);
        assertTrue(latestPopup().isShowing());
        GridView categories = (GridView) latestPopup().getContentView().findViewById(R.id.constellation);
        // A GridView has no header rows, so an index in rows is also the adapter position passed
        // to performItemClick.
        categories.performItemClick(null, rows(categories).indexOf("加油费"), 0);
        // The size check is needed because allMatch on an empty list is true, so a list emptied
        // while reloading would pass without it.
        waitFor("fuel bills only", () -> rows(take, DATE_LIST).size() > 0
                && rows(take, DATE_LIST).stream().allMatch(r -> r.startsWith("加油费")));
        assertEquals("加油费", text(take, R.id.layout_date_tv_category));
        // With only fuel bills left, the income total must be zero and the expense total must be
        // 300.00.
        assertTotalsMatchRows(take, rows(take, DATE_LIST), R.id.layout_date_tv_totalinc, R.id.layout_date_tv_totalout);

        // Opens a second copy of the same screen, kept through its controller so it can be
        // recreated. settle lets the copy's first requests end before the rebuild.
        ActivityController<TakeBillActivity> turned = openKept(take.getIntent());
        settle();
        turned.recreate();   // the phone turned
        // After recreate, turned.get() is the new instance, so the wait reads the rebuilt screen's
        // list.
        waitFor("date bills again", () -> rows(turned.get(), DATE_LIST).size() > 0);
    }

    // ---- bills by trip ----

    @Test
    public void tripTabListsTheTripsOfTheChosenMonthOrRange() {
        TakeBillActivity take = takeBill();
        click(take, R.id.activity_takebill_radiobutton_trip);
        // The trip list is looked up each poll, because it may not be in the hierarchy until the
        // trip tab has loaded.
        waitFor("this month's trip", () -> take.findViewById(TRIP_LIST) != null && rows(take, TRIP_LIST).size() > 0);
        assertEquals(1, rows(take, TRIP_LIST).size());
        // A trip row starts with route, trip name and state, followed by the driver and the plate.
        assertTrue(rows(take, TRIP_LIST).get(0), rows(take, TRIP_LIST).get(0).startsWith("一号煤矿—东港电厂 本月趟次 待审核 张三 鲁A12345"));
        // Income, expense and balance: 1500 in, 300 + 85.50 = 385.50 out, and 1500 - 385.50 =
        // 1114.50 left.
        assertEquals("1500.00 385.50 1114.50", tripTotals(take));

        // Position 1 of the month popup is last month, as the 上月趟次 wait confirms.
        pickMonth(take, 1);
        waitFor("last month's trip", () -> rows(take, TRIP_LIST).toString().contains("上月趟次"));
        assertEquals(1, rows(take, TRIP_LIST).size());
        // Last month's trip: 2000 in, 600 out, and 2000 - 600 = 1400 left.
        assertEquals("2000.00 600.00 1400.00", tripTotals(take));

        pickMonth(take, 3);
        // Position 3 opens the year and month wheel dialog instead of filtering at once. Month
        // index 5 is June, counting January as 0.
        Dialog wheel = latestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_date_year)).setCurrentItem(9);   // the wheel runs from ten years ago
        ((WheelView) wheel.findViewById(R.id.wheel_date_month)).setCurrentItem(5);
        // Confirming the wheel applies the chosen month and closes the dialog's choice.
        click(wheel.findViewById(R.id.date_choose_tv_sure));
        waitFor("last June's trip", () -> rows(take, TRIP_LIST).toString().contains("去年趟次"));
        // The label shows the chosen year and month, here last year's 6月.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年6月", text(take, R.id.layout_trip_time));
        assertTrue(rows(take, TRIP_LIST).get(0).contains("已结算"));
        // Last June: 1800 in, 500 out, and 1800 - 500 = 1300 left.
        assertEquals("1800.00 500.00 1300.00", tripTotals(take));
    }

    // ---- record a bill ----

    @Test
    public void recordedExpenseIncomeAndBatchShowInTheDateTabAndItsTotals() {
        TakeBillActivity take = takeBill();
        // The expense total before recording, so the later check is relative and does not depend
        // on the other bills.
        BigDecimal expense = amount(take, R.id.layout_date_tv_totalout);

        // clickAndWait keeps the start intent, because returnResult needs it to hand the record
        // screen's result back to take.
        Intent started = clickAndWait(take, R.id.activity_takebill_layout_record);
        BillRecordNewActivity single = open(started);
        // The first expense category appears once the categories have loaded, so the amount is
        // typed only after that.
        waitFor("categories", () -> "加油费".equals(text(single, R.id.payforcheck_tv_paycategory)));
        type(single, R.id.payforcheck_edt_money, "12.5");
        click(single, R.id.payforcheck_btn_save);
        returnResult(take, started, single);
        waitFor("expense listed", () -> rows(take, DATE_LIST).toString().contains("加油费 -12.50"));
        // With the seeded month, 415.50 + 12.50 = 428.00. compareTo ignores scale, so 428 and
        // 428.00 match.
        assertEquals(0, expense.add(new BigDecimal("12.50")).compareTo(amount(take, R.id.layout_date_tv_totalout)));

        started = clickAndWait(take, R.id.activity_takebill_layout_record);
        BillRecordNewActivity income = open(started);
        waitFor("categories", () -> "运费".equals(text(income, R.id.income_tv_inccategory)));
        // Switches to the income page and picks card payment before typing the amount.
        click(income, R.id.billrecord_radiobutton_income);
        click(income, R.id.income_rb_card);
        type(income, R.id.income_edt_money, "200");
        click(income, R.id.income_btn_save1);
        returnResult(take, started, income);
        waitFor("income listed", () -> rows(take, DATE_LIST).toString().contains("运费 200.00"));
        // A row ends with the payment type and then the plate, so 卡支付 shows that the card choice
        // was stored.
        assertTrue(texts(row(list(take, DATE_LIST), "运费 200.00")).endsWith("卡支付 鲁A12345"));

        started = clickAndWait(take, R.id.activity_takebill_layout_record);
        BillRecordNewActivity batch = open(started);
        // Eight category lines on the batch page mean its list has loaded.
        waitFor("categories", () -> rows(batch, R.id.layout_paylist_lst).size() == 8);
        typeLine(batch, "过路费", "20");
        typeLine(batch, "住宿费", "35.5");
        // The page sums its lines as they are typed: 20 + 35.5 = 55.5, shown without padding to
        // two decimals.
        assertEquals("55.5", text(batch, R.id.layout_paylist_tv_total));
        click(batch, R.id.layout_paylist_btn_save);
        returnResult(take, started, batch);
        // Each batch line becomes its own bill row in the date tab.
        waitFor("batch listed", () -> startsWithAll(rows(take, DATE_LIST), "过路费 -20.00", "住宿费 -35.50"));
        assertTotalsMatchRows(take, rows(take, DATE_LIST), R.id.layout_date_tv_totalinc, R.id.layout_date_tv_totalout);
    }

    /**
     * Each of the three pages refuses to save without an amount, in its own way.
     */
    @Test
    public void recordingWithoutAnAmountAsksForOne() {
        TakeBillActivity take = takeBill();
        BillRecordNewActivity record = open(clickAndWait(take, R.id.activity_takebill_layout_record));
        waitFor("categories", () -> rows(record, R.id.layout_paylist_lst).size() == 8);
        // An empty amount on the expense page sets an error on the field instead of saving.
        click(record, R.id.payforcheck_btn_save);
        assertEquals("请输入金额", error(record, R.id.payforcheck_edt_money));
        // A lone point also counts as no amount on the income page.
        type(record, R.id.income_edt_money, ".");
        click(record, R.id.income_btn_save1);
        assertEquals("请输入金额", error(record, R.id.income_edt_money));
        // The batch page with no line filled answers with a toast rather than a field error, and
        // the screen stays open.
        click(record, R.id.layout_paylist_btn_save);
        waitForToast("请先输入金额再记账");
        assertFalse(record.isFinishing());
    }

    /** Each page books its own payment type, a new location fix keeps a typed address, and a lone point counts as no amount. */
    @Test
    public void recordScreenKeepsEachPagesPaymentTypeAndTypedAddress() {
        TakeBillActivity take = takeBill();
        Intent started = clickAndWait(take, R.id.activity_takebill_layout_record);
        ActivityController<BillRecordNewActivity> kept = openKept(started);
        BillRecordNewActivity record = kept.get();
        waitFor("categories", () -> rows(record, R.id.layout_paylist_lst).size() == 8);
        typeLine(record, "餐费", ".");
        // A lone point counts as zero in the batch total, which shows 0.0.
        assertEquals("0.0", text(record, R.id.layout_paylist_tv_total));

        click(record, R.id.payforcheck_rb_card);
        type(record, R.id.payforcheck_edt_money, "10");
        // saveagain saves and keeps the screen open for another bill, so both pages are still
        // there for the next steps.
        click(record, R.id.payforcheck_btn_saveagain);
        waitForToast("记账成功");
        click(record, R.id.billrecord_radiobutton_income);
        type(record, R.id.income_edt_address, "自填地址");
        kept.pause().stop().restart().start().resume();   // back from another screen: a new location fix
        idle();
        // The income page keeps its typed address, while the expense page takes the new fix from
        // the driver.location property.
        assertEquals("自填地址", text(record, R.id.income_edt_address));
        assertEquals("山东省济南市历下区", text(record, R.id.payforcheck_edt_address));

        type(record, R.id.income_edt_money, "200");
        click(record, R.id.income_btn_saveagain);
        waitForToast("记账成功");
        click(record, R.id.billrecord_radiobutton_payfor);
        type(record, R.id.payforcheck_edt_money, "50");
        click(record, R.id.payforcheck_btn_save);
        // The card choice made on the expense page before the income saves still applies to this
        // last expense.
        returnResult(take, started, record);
        waitFor("expense listed", () -> rows(take, DATE_LIST).toString().contains("加油费 -50.00"));
        assertTrue(texts(row(list(take, DATE_LIST), "加油费 -50.00")).endsWith("卡支付 鲁A12345"));
    }

    /** The camera opens the photo chooser; the photo it leaves in the upload folder goes up with the bill. */
    @Test
    public void photoChosenForABillIsUploadedWithIt() throws Exception {
        TakeBillActivity take = takeBill();
        Intent started = clickAndWait(take, R.id.activity_takebill_layout_record);
        ActivityController<BillRecordNewActivity> screen = openKept(started);
        BillRecordNewActivity record = screen.get();
        waitFor("categories", () -> "加油费".equals(text(record, R.id.payforcheck_tv_paycategory)));
        // The camera icon starts NotesPhotoActivity. Instead of running it, the test writes the
        // photo where that screen leaves its result.
        click(record, R.id.payforcheck_iv_camera);
        assertEquals(NotesPhotoActivity.class, startedClass(record));
        File folder = new File(BillRecordNewActivity.notesUploadPath);
        // mkdirs runs only when the folder is missing, and either way the folder must exist before
        // the file is written.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // A 40x30 JPEG named upload0.jpg in BillRecordNewActivity.notesUploadPath.
        PhoneMedia.jpeg(new File(folder, "upload0.jpg"), 40, 30);
        // Cycles the screen as if coming back from the photo chooser, before the amount is typed
        // and saved.
        screen.pause().stop().restart().start().resume();

        type(record, R.id.payforcheck_edt_money, "66");
        click(record, R.id.payforcheck_btn_save);
        returnResult(take, started, record);
        waitFor("listed", () -> rows(take, DATE_LIST).toString().contains("加油费 -66.00"));
        // Exactly one photo in the new bill's row grid.
        assertEquals(1, photos(take, DATE_LIST, "加油费 -66.00", R.id.item_lst_date_gv_photo).size());
    }

    /** Saves tapped while the categories could not load (server unreachable) leave the screens open, not crashed. */
    @Test
    public void savingWithNoCategoryLoadedDoesNotCrash() {
        TakeBillActivity take = takeBill();
        // The edit intent is captured while the server still answers, because opening a row needs
        // the loaded list.
        Intent editing = clickRowAndWait(take, DATE_LIST, "加油费 -300.00");
        // From here on every request fails, so the four screens open without categories.
        server.stop();
        BillRecordNewActivity record = open(clickAndWait(take, R.id.activity_takebill_layout_record));
        BillRecordActivity olderRecord = open(new Intent(take, BillRecordActivity.class).putExtra("BTId", 0));
        EditBillNewActivity edit = open(editing);
        // The older edit screen gets the extras of the newer one's intent.
        EditBillActivity olderEdit = open(new Intent(take, EditBillActivity.class).putExtras(editing));
        // settle waits for the failed requests and their callbacks before the screens are checked.
        settle();
        assertEquals("", text(record, R.id.payforcheck_tv_paycategory));
        // Each screen gets an amount and a save tap. A screen that is still not finishing shows
        // the save was refused, and any exception would fail the test.
        for (Activity screen : new Activity[]{record, olderRecord, edit, olderEdit}) {
            type(screen, R.id.payforcheck_edt_money, "12");
            click(screen, R.id.payforcheck_btn_save);
            settle();
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /** A server with no bill categories set up leaves the record screens open with none chosen. */
    @Test
    public void recordScreensOpenWithNoCategoriesSetUp() {
        // Empties the server's categories before login, so every category request returns none.
        server.clearBillCategories();
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_chargeaccount_linear);
        TakeBillActivity take = openNext(main);
        BillRecordNewActivity record = open(clickAndWait(take, R.id.activity_takebill_layout_record));
        BillRecordActivity olderRecord = open(new Intent(main, BillRecordActivity.class).putExtra("BTId", 0));
        settle();
        for (Activity screen : new Activity[]{record, olderRecord}) {
            // Both labels joined give an empty string only when neither page chose a category.
            assertEquals("", text(screen, R.id.payforcheck_tv_paycategory) + text(screen, R.id.income_tv_inccategory));
        }
    }

    // ---- edit and delete ----

    @Test
    public void editedAndDeletedBillsChangeTheDateTab() {
        TakeBillActivity take = takeBill();
        Intent started = clickRowAndWait(take, DATE_LIST, "加油费 -300.00");
        EditBillNewActivity edit = open(started);
        waitForLoaded(edit);
        // The edit screen shows the stored amount as the field's hint and leaves the text itself
        // empty.
        assertEquals("300.00", String.valueOf(((EditText) edit.findViewById(R.id.payforcheck_edt_money)).getHint()));
        assertEquals("中石化加油", text(edit, R.id.payforcheck_edt_remark));
        type(edit, R.id.payforcheck_edt_money, ".");   // a lone point keeps the bill's amount
        pickCategory(edit, "过路费");
        click(edit, R.id.payforcheck_btn_save);
        waitForToast("修改成功");
        returnResult(take, started, edit);
        // The bill keeps -300.00 but moves to 过路费.
        waitFor("edited", () -> rows(take, DATE_LIST).toString().contains("过路费 -300.00"));

        started = clickRowAndWait(take, DATE_LIST, "过路费 -300.00");
        EditBillNewActivity retyped = open(started);
        waitForLoaded(retyped);
        type(retyped, R.id.payforcheck_edt_money, "320");
        click(retyped, R.id.payforcheck_btn_save);
        waitForToast("修改成功");
        returnResult(take, started, retyped);
        waitFor("edited", () -> rows(take, DATE_LIST).toString().contains("过路费 -320.00"));
        // One photo remains in the row after two edits, so editing keeps the bill's photo.
        assertEquals(1, photos(take, DATE_LIST, "过路费 -320.00", R.id.item_lst_date_gv_photo).size());
        assertTotalsMatchRows(take, rows(take, DATE_LIST), R.id.layout_date_tv_totalinc, R.id.layout_date_tv_totalout);

        started = clickRowAndWait(take, DATE_LIST, "过路费 -320.00");
        EditBillNewActivity delete = open(started);
        waitForLoaded(delete);
        // On the edit screen, saveagain deletes the bill.
        click(delete, R.id.payforcheck_btn_saveagain);
        returnResult(take, started, delete);
        // The 运费 row must be present too, so the check runs on a reloaded list rather than on one
        // that is empty while loading.
        waitFor("deleted", () -> rows(take, DATE_LIST).toString().contains("运费 1500.00")
                && !rows(take, DATE_LIST).toString().contains("过路费 -320.00"));
        assertTotalsMatchRows(take, rows(take, DATE_LIST), R.id.layout_date_tv_totalinc, R.id.layout_date_tv_totalout);
    }

    /** Only today's bills of open trips can change: last month's bill and a checked trip's bill are read-only. */
    @Test
    public void earlierBillsAndBillsOfCheckedTripsCannotBeChanged() {
        TakeBillActivity take = takeBill();
        click(take, R.id.layout_date_selecttime);
        ListView months = (ListView) latestPopup().getContentView().findViewById(R.id.popuWindowsLv);
        // Position 1 of the date tab's month popup is last month.
        months.performItemClick(null, 1, 0);
        idle();
        waitFor("last month's bills", () -> rows(take, DATE_LIST).toString().contains("加油费 -600.00"));
        EditBillNewActivity earlier = open(clickRowAndWait(take, DATE_LIST, "加油费 -600.00"));
        // A read-only bill shows a hidden save bar and a disabled amount field.
        assertEquals(View.GONE, earlier.findViewById(R.id.payforcheck_layout_save).getVisibility());
        assertFalse(earlier.findViewById(R.id.payforcheck_edt_money).isEnabled());

        // The search for 二号矿区 opens last month's checked trip, whose state reads 待结算.
        TripDetailsActivity checked = tripDetails(take, "二号矿区");
        assertEquals("待结算", text(checked, R.id.activity_tripdetails_tv_state));
        // Two bills on that trip: 加油费 -600 and 运费 +2000.
        waitFor("the checked trip's bills", () -> rows(checked, R.id.activity_tripdetails_lst).size() == 2);
        EditBillNewActivity locked = open(clickRowAndWait(checked, R.id.activity_tripdetails_lst, "加油费 -600.00"));
        // The toast appears when the bill is opened, before any edit is tried.
        assertEquals("该账单已审核，不能修改", toastText());
        assertEquals(View.GONE, locked.findViewById(R.id.payforcheck_layout_save).getVisibility());
    }

    // ---- trip details ----

    @Test
    public void tripDetailsShowTheTripAndItsBillsAndRecordIntoIt() {
        TakeBillActivity take = takeBill();
        TripDetailsActivity details = tripDetails(take, "本月趟次");
        assertEquals("待审核", text(details, R.id.activity_tripdetails_tv_state));
        // Details show one decimal: 1500.0 in, 300 + 85.5 = 385.5 out, and 1114.5 balance.
        assertEquals("1500.0 385.5 1114.5", text(details, R.id.activity_tripdetails_tv_income) + " "
                + text(details, R.id.activity_tripdetails_tv_output) + " " + text(details, R.id.activity_tripdetails_tv_balance));
        assertEquals("500.0元 油卡：1000.0元 备注：本月运煤", text(details, R.id.activity_tripdetails_tv_money) + " "
                + text(details, R.id.activity_tripdetails_tv_cardmon) + " " + text(details, R.id.activity_tripdetails_iv_remark));
        // Three bills on the trip: 运费, 加油费 and 过路费.
        waitFor("the trip's bills", () -> rows(details, R.id.activity_tripdetails_lst).size() == 3);

        Intent started = clickAndWait(details, R.id.activity_tripdetails_tv_record);
        BillRecordNewActivity record = open(started);
        waitFor("categories", () -> "加油费".equals(text(record, R.id.payforcheck_tv_paycategory)));
        type(record, R.id.payforcheck_edt_money, "100");
        click(record, R.id.payforcheck_btn_save);
        returnResult(details, started, record);
        // After a bill is recorded into it, the details screen sets result code 11 and finishes.
        assertEquals(11, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());

        TripDetailsActivity again = tripDetails(take, "本月趟次");
        // Reopened through search, the trip's expense is 385.5 + 100 = 485.5, with a fourth bill
        // listed.
        assertEquals("485.5", text(again, R.id.activity_tripdetails_tv_output));
        waitFor("the trip's bills", () -> rows(again, R.id.activity_tripdetails_lst).size() == 4);
    }

    /** A checked trip takes no new bills; the dial calls the trip's driver, here 李四 who drove 鲁A12345 once. */
    @Test
    public void checkedTripRefusesNewBillsAndDialCallsTheTripsDriver() {
        TakeBillActivity take = takeBill();
        TripDetailsActivity checked = tripDetails(take, "上月趟次");
        click(checked, R.id.activity_tripdetails_tv_record);
        // The checked trip answers the record tap with this toast.
        assertEquals("该任务已审核，不能记账", toastText());

        TripDetailsActivity other = tripDetails(take, "代班趟次");
        // Granted first, so the dial tap starts the call rather than a permission prompt.
        grant(Manifest.permission.CALL_PHONE);
        click(other, R.id.activity_tripdetails_iv_dial);
        Intent call = waitForStarted(other);
        // The number belongs to the trip's driver, not to the logged-in user.
        assertEquals("tel:13800000002", call.getData().toString());
    }

    // ---- trip quick entry with its keypad ----

    @Test
    public void quickEntryRecordsEditsAndDeletesATripsBillsWithTheKeypad() {
        TakeBillActivity take = takeBill();
        click(take, R.id.activity_takebill_radiobutton_trip);
        waitFor("trips", () -> take.findViewById(TRIP_LIST) != null && rows(take, TRIP_LIST).size() > 0);
        TripChargeAccountActivity quick = open(clickRowAndWait(take, TRIP_LIST, "一号煤矿—东港电厂 本月趟次"));
        waitFor("the trip's expenses", () -> rows(quick, R.id.chargeAccountPayforListView).size() == 2);
        assertEquals("一号煤矿—东港电厂 本月趟次", text(quick, R.id.common_title_tv_title));
        // Quick entry lists only the trip's expenses, with one decimal. The 1500 freight bill is
        // not among them.
        assertEquals("[加油费 300.0, 过路费 85.5]", rows(quick, R.id.chargeAccountPayforListView).toString());

        GridView types = (GridView) quick.findViewById(R.id.chargeaccountgridpayfor);
        waitFor("the expense types", () -> rows(types).contains("停车费"));
        // The tap goes to the cell's chargeAccountItem view rather than to an item click on the
        // grid.
        click(types.getAdapter().getView(rows(types).indexOf("停车费"), null, types).findViewById(R.id.chargeAccountItem));
        keys(quick, "45");
        click(quick, R.id.sureText);
        waitFor("added", () -> rows(quick, R.id.chargeAccountPayforListView).contains("停车费 45.0"));
        assertEquals("账单提交成功！", toastText());

        // Tapping a row's amount opens a dialog offering edit and delete.
        click(row(list(quick, R.id.chargeAccountPayforListView), "停车费 45.0").findViewById(R.id.chargeAccountPayCost));
        click(latestDialog().findViewById(R.id.editChargeAccount));
        assertEquals("45.0", text(quick, R.id.chargeAccountCostEdit));
        // deleteLinear erases the last character, so 45.0 becomes 45., and the key 5 then makes
        // 45.5.
        click(quick, R.id.deleteLinear);
        keys(quick, "5");
        click(quick, R.id.sureText);
        waitFor("edited", () -> rows(quick, R.id.chargeAccountPayforListView).contains("停车费 45.5"));
        assertEquals("账单修改成功！", toastText());

        click(row(list(quick, R.id.chargeAccountPayforListView), "停车费 45.5").findViewById(R.id.chargeAccountPayCost));
        click(latestDialog().findViewById(R.id.delChargeAccount));
        // Back to the two seeded expenses once the added bill is gone.
        waitFor("deleted", () -> rows(quick, R.id.chargeAccountPayforListView).size() == 2);
        assertEquals("账单删除成功！", toastText());

        click(quick, R.id.common_title_tv_back);
        // Leaving the screen sets result 11, the same code the details screen uses after
        // recording.
        assertEquals(11, shadowOf(quick).getResultCode());
    }

    /** The keypad takes at most five whole digits and two decimals, no digit after a leading 0, no leading point. */
    @Test
    public void keypadKeepsAmountsWithinFiveDigitsAndTwoDecimals() {
        TakeBillActivity take = takeBill();
        click(take, R.id.activity_takebill_radiobutton_trip);
        waitFor("trips", () -> take.findViewById(TRIP_LIST) != null && rows(take, TRIP_LIST).size() > 0);
        TripChargeAccountActivity quick = open(clickRowAndWait(take, TRIP_LIST, "一号煤矿—东港电厂 本月趟次"));
        waitFor("the trip's expenses", () -> rows(quick, R.id.chargeAccountPayforListView).size() == 2);
        // Each pair is the keys pressed and the text the field must show. The input is the assert
        // message, so a failure names its case.
        String[][] cases = {{"1234567", "12345"}, {"12.345", "12.34"}, {"05", "0"}, {"0.05", "0.05"}, {".5", "5"}, {"100.0", "100.0"}};
        for (String[] c : cases) {
            // Cleared each round so the cases do not run into one another.
            type(quick, R.id.chargeAccountCostEdit, "");
            keys(quick, c[0]);
            assertEquals(c[0], c[1], text(quick, R.id.chargeAccountCostEdit));
        }
    }

    // ---- search ----

    @Test
    public void searchFindsTheCarsTripsByKeyword() {
        TakeBillActivity take = takeBill();
        SearchActivity search = search(take, "东港电厂");
        List<String> found = rows(search, R.id.activity_search_lst);
        // Two trips match 东港电厂: this month's and last June's.
        assertEquals(found.toString(), 2, found.size());
        assertTrue(found.toString(), startsWithAll(found, "一号煤矿—东港电厂 本月趟次", "一号煤矿—东港电厂 去年趟次"));

        // An empty keyword gets a toast instead of a search.
        type(search, R.id.activity_search_edt_searchcontent, "");
        click(search, R.id.activity_search_tv_search);
        assertEquals("请输入搜索内容", toastText());
    }

    // ---- summary, today, month, year (older screens, the summary started by its intent) ----

    @Test
    public void summaryShowsTodaysAndThisMonthsSumsAndChangesWithARecordedBill() {
        MainActivityNew main = login("driver1", "123456");
        BillActivity summary = summary(main);
        // The expense fields hold negative sums, so negate turns them into positive spending that
        // the 12 can be added to.
        BigDecimal todayPay = amount(summary, R.id.activity_bill_tv_todaypay).negate();
        BigDecimal monthPay = amount(summary, R.id.activity_bill_tv_totalpay).negate();
        // The date label follows the device's current date in MM月dd日 form.
        assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date()), text(summary, R.id.activity_bill_tv_todaydate));

        click(summary, R.id.common_title_tv_function);
        BillRecordActivity record = openNext(summary);
        waitFor("categories", () -> "加油费".equals(text(record, R.id.payforcheck_tv_paycategory)));
        type(record, R.id.payforcheck_edt_money, "12");
        click(record, R.id.payforcheck_btn_save);
        waitFor("saved", record::isFinishing);
        // Saving on the older record screen also finishes the summary, so a fresh summary is
        // opened to read the new sums.
        assertTrue(summary.isFinishing());

        BillActivity after = summary(main);
        assertEquals(0, todayPay.add(new BigDecimal(12)).compareTo(amount(after, R.id.activity_bill_tv_todaypay).negate()));
        assertEquals(0, monthPay.add(new BigDecimal(12)).compareTo(amount(after, R.id.activity_bill_tv_totalpay).negate()));
        // Two spaces separate the label from the latest bill, which is the 12.00 just saved.
        assertEquals("最近一笔  加油费支出:12.00元", text(after, R.id.activity_bill_tv_recentused));
    }

    @Test
    public void todayAndMonthScreensListTheirBillsWithTheirTotals() {
        BillActivity summary = summary(login("driver1", "123456"));
        click(summary, R.id.activity_bill_ll_today);
        TodayBillActivity today = openNext(summary);
        waitFor("today's bills", () -> rows(today, CHECK_LIST).size() > 0);
        List<String> rows = rows(today, CHECK_LIST);
        // Today's rows read time, category, remark, then a signed amount with 元.
        assertTrue(rows.toString(), rows.contains("00:25 运费 运费预结 +1500.00元") && rows.contains("00:20 加油费 中石化加油 -300.00元"));
        assertFalse(rows.toString(), rows.toString().contains("600.00"));
        assertCheckTotals(today, rows);
        // The today screen's income total equals the summary's today income.
        assertEquals(text(summary, R.id.activity_bill_tv_income), text(today, R.id.activity_billcheck_tv_totalincome));

        click(summary, R.id.activity_bill_rl_month);
        MonthBillActivity month = openNext(summary);
        waitFor("this month's bills", () -> rows(month, CHECK_LIST).size() > 0);
        rows = rows(month, CHECK_LIST);
        String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        // Every month row starts with this year and month, and the 过路费 from the 1st is among them.
        assertTrue(rows.toString(), rows.toString().contains("过路费 -85.50元") && rows.stream().allMatch(r -> r.startsWith(thisMonth)));
        assertCheckTotals(month, rows);
        // The month screen's income total equals the summary's month income.
        assertEquals(text(summary, R.id.activity_bill_tv_totalincome), text(month, R.id.activity_billcheck_tv_totalincome));
    }

    @Test
    public void historyGroupsAYearsBillsByMonth() {
        BillActivity summary = summary(login("driver1", "123456"));
        click(summary, R.id.activity_bill_tv_histroy);
        HistroyBillActivity history = openNext(summary);
        waitFor("this year", () -> groups(history).size() > 0);
        // Calendar months count from 0, so adding 1 matches the group label.
        String thisMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The newest month's group comes first.
        assertTrue(groups(history).toString(), groups(history).get(0).startsWith(thisMonth + " 支出"));

        Spinner years = (Spinner) history.findViewById(R.id.activity_histroycheck_sp_year);
        // Position 1 of the year spinner is last year; false turns off the selection animation.
        years.setSelection(1, false);
        waitFor("last year", () -> groups(history).toString().contains("6 支出 500.00 收入 1800.00"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1), text(history, R.id.activity_histroychecknote_tv_year));
        // Last June's two bills appear as children, the later day first.
        assertEquals("[20日 09:00 运费 +1800.00元, 15日 09:00 加油费 -500.00元]", children(history, groups(history).indexOf("6 支出 500.00 收入 1800.00")).toString());

        // Position 4 is a year with no bills, which empties the list and shows the toast.
        years.setSelection(4, false);
        waitForToast("没有当前年份的账单");
        assertTrue(groups(history).isEmpty());
    }

    // ---- record, edit and delete (older screens) ----

    @Test
    public void olderRecordScreenRecordsIncomeAndBatchBillsShownForToday() {
        MainActivityNew main = login("driver1", "123456");
        BillRecordActivity income = open(new Intent(main, BillRecordActivity.class).putExtra("BTId", 0));
        waitFor("categories", () -> "运费".equals(text(income, R.id.income_tv_inccategory)));
        click(income, R.id.billrecord_radiobutton_income);
        // A space and a point still count as no amount.
        type(income, R.id.income_edt_money, " .");
        click(income, R.id.income_btn_save1);
        assertEquals("请输入金额", error(income, R.id.income_edt_money));
        click(income, R.id.income_rb_card);
        type(income, R.id.income_edt_money, "800");
        click(income, R.id.income_btn_save1);
        waitFor("saved", income::isFinishing);

        BillRecordActivity batch = open(new Intent(main, BillRecordActivity.class).putExtra("BTId", 0));
        waitFor("categories", () -> rows(batch, R.id.layout_paylist_lst).size() == 8);
        typeLine(batch, "餐费", "25");
        typeLine(batch, "罚款", "200");
        click(batch, R.id.layout_paylist_btn_save);
        waitFor("saved", batch::isFinishing);

        TodayBillActivity today = open(new Intent(main, TodayBillActivity.class));
        // At least five rows: the two seeded for today, the 800 income and the two batch lines.
        waitFor("today's bills", () -> rows(today, CHECK_LIST).size() >= 5);
        String rows = rows(today, CHECK_LIST).toString();
        assertTrue(rows, rows.contains("运费 +800.00元") && rows.contains("餐费 -25.00元") && rows.contains("罚款 -200.00元"));
        assertCheckTotals(today, rows(today, CHECK_LIST));
        click(main, R.id.home_chargeaccount_linear);
        TakeBillActivity take = openNext(main);
        waitFor("date bills", () -> rows(take, DATE_LIST).toString().contains("运费 800.00"));
        // The newer 记账 screen lists the same income with card payment.
        assertTrue(texts(row(list(take, DATE_LIST), "运费 800.00")).endsWith("卡支付 鲁A12345"));
    }

    @Test
    public void olderEditScreenEditsKeepingThePhotoAndDeletes() {
        MainActivityNew main = login("driver1", "123456");
        TodayBillActivity today = open(new Intent(main, TodayBillActivity.class));
        waitFor("today's bills", () -> rows(today, CHECK_LIST).size() > 0);
        // Rows start with the time, so the 00:20 prefix picks the seeded fuel bill.
        Intent started = clickRowAndWait(today, CHECK_LIST, "00:20 加油费");
        EditBillActivity edit = open(started);
        waitForLoaded(edit);
        // On this older screen a lone point is refused, whereas the newer edit screen keeps the
        // old amount.
        type(edit, R.id.payforcheck_edt_money, ".");
        click(edit, R.id.payforcheck_btn_save);
        assertEquals("请输入金额", error(edit, R.id.payforcheck_edt_money));
        type(edit, R.id.payforcheck_edt_money, "310");
        pickCategory(edit, "过路费");
        click(edit, R.id.payforcheck_btn_save);
        waitForToast("修改成功");
        returnResult(today, started, edit);
        // Category and amount changed, while the remark 中石化加油 stays.
        waitFor("edited", () -> rows(today, CHECK_LIST).toString().contains("过路费 中石化加油 -310.00元"));
        assertEquals(1, photos(today, CHECK_LIST, "00:20 过路费", R.id.todaycheck_listitem_gv_photo).size());

        started = clickRowAndWait(today, CHECK_LIST, "00:20 过路费");
        EditBillActivity delete = open(started);
        waitForLoaded(delete);
        // saveagain deletes here, as it does on the newer edit screen.
        click(delete, R.id.payforcheck_btn_saveagain);
        returnResult(today, started, delete);
        waitFor("deleted", () -> rows(today, CHECK_LIST).size() > 0 && !rows(today, CHECK_LIST).toString().contains("00:20 过路费"));
        assertCheckTotals(today, rows(today, CHECK_LIST));
    }

    // ---- helpers ----

    /** Logs in as driver1 and opens 记账 from the home tab; waits for the date tab's first page. */
    private static TakeBillActivity takeBill() {
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_chargeaccount_linear);
        TakeBillActivity take = openNext(main);
        // Waiting for rows first lets the date tab finish its first load before the header is
        // tapped.
        waitFor("date bills", () -> rows(take, DATE_LIST).size() > 0);
        // the category list of both kinds: the date tab must have it before the trip tab replaces the date tab
        waitFor("the category list", () -> {   // the header opens it once the expense categories have come
            // Every poll taps again, so a tap that opened nothing is simply retried.
            click(take, R.id.layout_date_ll_category);
            return latestPopup() != null && latestPopup().isShowing()
                    && rows((GridView) latestPopup().getContentView().findViewById(R.id.constellation)).containsAll(Arrays.asList("运费", "加油费"));
        });
        click(take, R.id.layout_date_ll_category);   // closed again
        return take;
    }

    /**
     * Opens the older summary screen straight from an intent and waits for its first load.
     */
    private static BillActivity summary(Activity from) {
        BillActivity summary = open(new Intent(from, BillActivity.class));
        waitFor("summary", () -> !text(summary, R.id.activity_bill_tv_todaydate).isEmpty());   // set with the sums
        return summary;
    }

    /** Searches the trips from the trip tab's search button. */
    private static SearchActivity search(TakeBillActivity take, String keyword) {
        // Switches to the trip tab first; from there the title's function button starts the search
        // screen.
        click(take, R.id.activity_takebill_radiobutton_trip);
        click(take, R.id.common_title_tv_function);
        SearchActivity search = openNext(take);
        type(search, R.id.activity_search_edt_searchcontent, keyword);
        click(search, R.id.activity_search_tv_search);
        waitFor("trips found", () -> rows(search, R.id.activity_search_lst).size() > 0);
        return search;
    }

    /** Finds the trip by name and opens its details. */
    private static TripDetailsActivity tripDetails(TakeBillActivity take, String name) {
        SearchActivity search = search(take, name);
        // An empty text matches every row, so the first result is opened.
        return open(clickRowAndWait(search, R.id.activity_search_lst, ""));
    }

    /** Waits until an edit screen has its categories (the label turns clickable) and its old photos (dialog gone). */
    private static void waitForLoaded(Activity edit) {
        waitFor("categories and photos", () -> edit.findViewById(R.id.payforcheck_tv_paycategory).hasOnClickListeners()
                && (latestDialog() == null || !latestDialog().isShowing()));
    }

    /** Taps an edit screen's expense category and picks another in the grid it opens. */
    private static void pickCategory(Activity edit, String category) {
        // the amount typed last keeps the focus, as on a phone (Robolectric's activity reports only the focus a test sets)
        shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.payforcheck_edt_money));
        // The category grid opens in a popup, and the tap goes to the cell's text view rather than
        // to the grid.
        click(edit, R.id.payforcheck_tv_paycategory);
        GridView grid = (GridView) latestPopup().getContentView().findViewById(R.id.activity_select_gv_category);
        // rowIndex is used as a child index, which holds while every category cell is laid out.
        click(grid.getChildAt(rowIndex(grid, category)).findViewById(R.id.item_selectcategory_textview));
        assertEquals(category, text(edit, R.id.payforcheck_tv_paycategory));
    }

    /**
     * Taps the trip tab's month selector and picks the popup row at the given position.
     */
    private static void pickMonth(TakeBillActivity take, int position) {
        click(take, R.id.layout_trip_selecttime);
        ((ListView) latestPopup().getContentView().findViewById(R.id.popuWindowsLv)).performItemClick(null, position, 0);
        idle();
    }

    private static String tripTotals(Activity a) {
        // Income, expense and balance joined by spaces, the form the trip assertions compare.
        return text(a, R.id.layout_trip_tv_totalinc) + " " + text(a, R.id.layout_trip_tv_totalout) + " " + text(a, R.id.layout_trip_tv_totalbal);
    }

    /** Types an amount into the batch line of a category. */
    private static void typeLine(Activity a, String category, String amount) {
        // The category line is found through the adapter by the category's text.
        View line = row(list(a, R.id.layout_paylist_lst), category);
        ((EditText) line.findViewById(R.id.item_notescategory_edt_content)).setText(amount);
    }

    /** Taps the quick-entry keypad: digits 1-9 in its grid, 0 and the point below it. */
    private static void keys(Activity a, String keys) {
        GridView grid = (GridView) a.findViewById(R.id.virtual_keyboard_gv_keys);
        for (char k : keys.toCharArray()) {
            // Grid keys 1 to 9 sit at positions 0 to 8, so '7' - '1' = 6.
            if (k == '0') click(a, R.id.zeroText);
            else if (k == '.') click(a, R.id.pointText);
            else grid.performItemClick(null, k - '1', 0);
        }
    }

    /** Income and expense summed from the rows' signed amounts (second word) equal the shown totals; 结余 is their difference. */
    private static void assertTotalsMatchRows(Activity a, List<String> rows, int incomeId, int expenseId) {
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (String r : rows) {
            // The second word of a row such as "过路费 -85.50" is its signed amount.
            BigDecimal m = new BigDecimal(r.split(" ")[1]);
            // A negative amount counts as expense, added as positive, so -85.50 adds 85.50.
            if (m.signum() < 0) out = out.subtract(m); else in = in.add(m);
        }
        assertEquals(rows.toString(), 0, in.compareTo(amount(a, incomeId)));
        assertEquals(rows.toString(), 0, out.compareTo(amount(a, expenseId)));
        // For the seeded month the balance is 1500 - 415.50 = 1084.50.
        assertEquals(rows.toString(), 0, in.subtract(out).compareTo(amount(a, R.id.layout_date_tv_totalbal)));
    }

    /** Rows of the today/month screens end in "+x元" or "-x元"; income, expense and balance add up. */
    private static void assertCheckTotals(Activity a, List<String> rows) {
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (String r : rows) {
            // Takes the last word without 元, so "… -300.00元" gives -300.00.
            String m = r.substring(r.lastIndexOf(' ') + 1).replace("元", "");
            // Any sign other than + counts as expense, and substring(1) drops the sign in both
            // cases.
            if (m.startsWith("+")) in = in.add(new BigDecimal(m.substring(1))); else out = out.add(new BigDecimal(m.substring(1)));
        }
        assertEquals(rows.toString(), 0, in.compareTo(amount(a, R.id.activity_billcheck_tv_totalincome)));
        assertEquals(rows.toString(), 0, out.compareTo(amount(a, R.id.activity_billcheck_tv_totaloutput)));
        assertEquals(0, in.subtract(out).compareTo(amount(a, R.id.activity_billcheck_tv_total)));
    }

    private static BigDecimal amount(Activity a, int id) {
        // The text must be a plain number; empty text or a unit makes BigDecimal throw
        // NumberFormatException.
        return new BigDecimal(text(a, id));
    }

    /** Clicks the view and returns the screen it starts. */
    private static Intent clickAndWait(Activity a, int id) {
        click(a, id);
        return waitForStarted(a);
    }

    /** Taps the first row starting with the text and returns the screen it starts. */
    private static Intent clickRowAndWait(Activity a, int listId, String text) {
        // rowIndex matches the first row whose text contains the given text.
        clickRow(list(a, listId), text);
        return waitForStarted(a);
    }

    private static ListView list(Activity a, int listId) {
        return (ListView) a.findViewById(listId);
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity parent, Intent started, Activity child) {
        // The child must be finishing before its result code and intent are read.
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // Delivered with the original start intent, so the parent's onActivityResult sees the
        // request code it started with.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static boolean startsWithAll(List<String> rows, String... starts) {
        for (String s : starts) {
            // Each start must match some row, and one row may satisfy several starts.
            if (rows.stream().noneMatch(r -> r.startsWith(s))) return false;
        }
        return true;
    }

    /** The photos a list row shows. */
    private static List<String> photos(Activity a, int listId, String text, int gridId) {
        GridView grid = (GridView) row(list(a, listId), text).findViewById(gridId);
        List<String> out = new ArrayList<>();
        // A hidden grid counts as no photos.
        for (int i = 0; grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add(String.valueOf(grid.getAdapter().getItem(i)));
        }
        return out;
    }

    /** The month groups of the history screen: "month 支出  out 收入  in". */
    private static List<String> groups(HistroyBillActivity a) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.activity_histroychecknote_expandlst_bill);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            // Group views are drawn collapsed with no convertView and read as space-joined texts.
            out.add(texts(adapter.getGroupView(i, false, null, list)));
        }
        return out;
    }

    private static List<String> children(HistroyBillActivity a, int group) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.activity_histroychecknote_expandlst_bill);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        // Child rows are drawn one by one from the adapter in its own order.
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            out.add(texts(adapter.getChildView(group, i, false, null, list)));
        }
        return out;
    }
}

// Stand-in for the app's backend: bill categories, bills (record, edit, delete, batch, cost report),
// bill sums by day, month and year, and bill tasks (trips). Type 0 = expense, 1 = income.
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Bill;
import stubserver.Store.Car;
import stubserver.Store.Category;
import stubserver.Store.Event;
import stubserver.Store.Task;

import static stubserver.Store.money;
import static stubserver.Store.sums;
import static stubserver.StubServer.dec;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class BillApi {
    private final Store st;

    BillApi(Store st) { this.st = st; }

    void routes(StubServer s) {
        s.route("Bill/GetBillInputType", r -> ok(st.incomeCategories));
        s.route("Bill/GetBillOutputType", r -> ok(st.expenseCategories));
        s.route("Bill/PostBill", this::record);
        s.route("Bill/PostBillInTask", this::record);
        s.route("Bill/PutBill", this::edit);
        s.route("Bill/PutBillInTask", this::edit);
        s.route("Bill/DeleteBill", this::delete);
        s.route("Bill/DeleteBillInTask", this::delete);
        s.route("Bill/PostBillBatch", this::batch);
        s.route("Bill/PostBillBatchInTask", this::batch);
        s.route("Bill/PostBillWithEvent", this::costReport);
        s.route("Bill/getSummary", this::summary);
        s.route("Bill/getBillToday", r -> period(r, true));
        s.route("Bill/getBillMonth", r -> period(r, false));
        s.route("Bill/getBillDetailsByYear", this::year);
        s.route("BillTask/GetActiveBillTaskList", this::tasks);
        s.route("BillTask/GetActiveBillListByTime", this::byTime);
        s.route("BillTask/GetBillByTask", r -> byTask(r, b -> true));
        s.route("BillTask/GetBillByTaskAndType", r -> byTask(r, b -> b.Type == r.i("type", -1)));
    }

    private Car myCar(Req r) {
        Car c = st.car(r.i("carId", -1));
        if (c == null || !r.user.cars.contains(c.Id)) throw new Fail("车辆不存在");
        return c;
    }

    private Bill myBill(Req r, String key) {
        Bill b = st.bill(r.i(key, -1));
        if (b == null || !r.user.cars.contains(b.carId)) throw new Fail("账单不存在");
        return b;
    }

    /** A bill in a task that was checked (Status 1) or settled (2) cannot change. */
    private void open(Bill b) {
        Task t = st.task(b.BTId);
        if (t != null && t.Status != 0) throw new Fail("该账单已审核，不能修改");
    }

    /** Sets a bill from the app's keys: type, categoryId, money, time, desc, Address, DispatchId, BTId, PaymentType. */
    private void fill(Bill b, Function<String, String> in, Car c) {
        int type = num(in, "type", -1);
        if (type != 0 && type != 1) throw new Fail("账单类型错误");
        Category k = st.billCategory(num(in, "categoryId", -1), type);
        if (k == null) throw new Fail("请选择账单类型");
        BigDecimal m = Store.num(str(in, "money"));
        if (m.signum() <= 0) throw new Fail("请输入金额");
        int task = num(in, "BTId", 0);
        if (task != 0) {
            Task t = st.task(task);
            if (t == null || t.CarId != c.Id) throw new Fail("趟次不存在");
            if (t.Status != 0) throw new Fail("该任务已审核，不能记账");
        }
        b.Type = type;
        b.Category = k.ID;
        b.Money = money(m);
        b.HappenTime = Store.time(str(in, "time"));
        b.Remark = str(in, "desc");
        b.Address = str(in, "Address");
        b.DId = num(in, "DispatchId", 0);
        b.BTId = task;
        b.PaymentType = num(in, "PaymentType", 0);
        b.carId = c.Id;
        b.UpdateTime = Store.now();
    }

    private static String str(Function<String, String> in, String k) {
        String v = in.apply(k);
        return v == null ? "" : v.trim();
    }

    private static int num(Function<String, String> in, String k, int def) {
        try {
            return Integer.parseInt(str(in, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Bill newBill(Req r) {
        Bill b = new Bill();
        b.Id = st.id();
        b.CreateBy = r.user.ID;
        b.CreateTime = Store.now();
        return b;
    }

    private Object record(Req r) {
        Bill b = newBill(r);
        fill(b, r::s, myCar(r));
        b.PicLink = String.join(",", st.saveAll(r.files));
        st.bills.add(b);
        return ok(String.valueOf(b.Id), "记账成功");
    }

    /** New uploads replace the pictures; without uploads the pictures named in deletedOldPic are dropped. */
    private Object edit(Req r) {
        Bill b = myBill(r, "Id");
        open(b);
        fill(b, r::s, myCar(r));
        if (!r.files.isEmpty()) {
            b.PicLink = String.join(",", st.saveAll(r.files));
        } else {
            List<String> drop = Store.split(r.s("deletedOldPic"), ",");
            b.PicLink = Store.split(b.PicLink, ",").stream().filter(p -> !drop.contains(p)).collect(Collectors.joining(","));
        }
        return ok(String.valueOf(b.Id), "修改成功");
    }

    private Object delete(Req r) {
        Bill b = myBill(r, "billId");
        int task = r.i("taskId", 0);
        if (task != 0 && b.BTId != task) throw new Fail("账单不存在");
        open(b);
        st.bills.remove(b);
        return ok(String.valueOf(b.Id), "删除成功");
    }

    /** Query: userId, carId, dispId, desc, time; body: [{Money, Type, Category, Lat, Lng, Address (encoded), BTId}]. */
    private Object batch(Req r) {
        Car c = myCar(r);
        JsonElement body = r.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Fail("请先输入金额再记账");
        List<Bill> made = new ArrayList<>();
        for (JsonElement e : (JsonArray) body) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> in = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            in.put("type", text(o, "Type"));
            in.put("categoryId", text(o, "Category"));
            in.put("money", text(o, "Money"));
            in.put("Address", dec(text(o, "Address")));
            in.put("BTId", text(o, "BTId"));
            in.put("time", r.s("time"));
            in.put("desc", r.s("desc"));
            in.put("DispatchId", r.s("dispId"));
            Bill b = newBill(r);
            fill(b, in::get, c);
            made.add(b);
        }
        st.bills.addAll(made);
        return ok(String.valueOf(made.size()), "记账成功");
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    /** An expense on a waybill, reported from the event screen; it also shows in the event history as "remark&fee&picture". */
    private Object costReport(Req r) {
        Car c = myCar(r);
        Map<String, String> in = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        in.putAll(r.p);
        in.put("desc", dec(r.s("desc")));
        in.put("Address", dec(r.s("Address")));
        in.put("BTId", "0");
        Bill b = newBill(r);
        fill(b, in::get, c);
        if (b.DId != 0 && (st.waybill(b.DId) == null || st.waybill(b.DId).CarId != c.Id)) throw new Fail("运单不存在");
        List<String> pics = st.saveAll(r.files);
        b.PicLink = String.join(",", pics);
        st.bills.add(b);
        Event e = new Event();
        e.Id = st.id();
        e.Type = 0;
        e.Category = b.Category;
        e.DId = b.DId;
        e.UserId = r.user.ID;
        e.CarId = c.Id;
        e.Message = b.Remark + "&" + b.Money + "&" + (pics.isEmpty() ? "" : pics.get(0));
        e.Address = b.Address;
        e.Lat = r.s("Lat");
        e.Lng = r.s("Lng");
        e.MobileInfo = r.s("mobileMsg");
        e.PicLink = b.PicLink;
        e.CreateTime = b.HappenTime;
        st.events.add(e);
        return ok(String.valueOf(b.Id), "上报成功");
    }

    private List<JsonObject> views(List<Bill> bills) { return bills.stream().map(st::view).collect(Collectors.toList()); }

    private Object summary(Req r) {
        Car c = myCar(r);
        BigDecimal[] day = sums(st.billsOfCar(c.Id, b -> Store.today(b.HappenTime)));
        BigDecimal[] month = sums(st.billsOfCar(c.Id, b -> Store.thisMonth(b.HappenTime)));
        Bill recent = st.bills.stream().filter(b -> b.carId == c.Id).max(Comparator.comparing((Bill b) -> b.CreateTime)).orElse(null);
        LocalDate today = LocalDate.now();
        return ok(obj("TodayMsg", String.format("%02d月%02d日", today.getMonthValue(), today.getDayOfMonth()),
                "TodayIncome", money(day[0]), "TodayExpence", money(day[1]), "MonthMsg", today.getMonthValue() + "月",
                "MonthIncome", money(month[0]), "MonthExpence", money(month[1]), "recentBill", recent == null ? null : st.view(recent)));
    }

    /** BillDay (today) or BillMonth (this month): sums over all, Bills paged. */
    private Object period(Req r, boolean day) {
        Car c = myCar(r);
        List<Bill> all = st.billsOfCar(c.Id, b -> day ? Store.today(b.HappenTime) : Store.thisMonth(b.HappenTime));
        LocalDate today = LocalDate.now();
        Map<String, Object> d = group(all, views(page(all, r)));
        if (day) d.put("Day", today.toString());
        else d.put("Month", today.getMonthValue());
        d.put("GroupName", day ? today.toString() : today.toString().substring(0, 7));
        return ok(d);
    }

    private static Map<String, Object> group(List<Bill> all, List<JsonObject> shown) {
        BigDecimal[] s = sums(all);
        return obj("Input", money(s[0]), "Output", money(s[1]), "Total", money(s[0].subtract(s[1])), "Bills", shown, "Desp", "");
    }

    /** One BillMonth per month of the year that has bills, latest month first. */
    private Object year(Req r) {
        Car c = myCar(r);
        int y = r.i("year", LocalDate.now().getYear());
        TreeMap<Integer, List<Bill>> months = new TreeMap<>(Comparator.reverseOrder());
        for (Bill b : st.billsOfCar(c.Id, b -> Store.at(b.HappenTime).getYear() == y)) {
            months.computeIfAbsent(Store.at(b.HappenTime).getMonthValue(), k -> new ArrayList<>()).add(b);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        months.forEach((m, bills) -> {
            Map<String, Object> g = group(bills, views(bills));
            g.put("Month", m);
            g.put("GroupName", String.format("%d-%02d", y, m));
            out.add(g);
        });
        return ok(page(out, r));
    }

    /** Tasks of the car open during [startTime, endTime], matching keyWord; totals over all of them. */
    private Object tasks(Req r) {
        Car c = myCar(r);
        LocalDateTime from = Store.parse(r.s("startTime"), false), to = Store.parse(r.s("endTime"), true);
        String key = r.s("keyWord");
        List<Task> all = st.tasks.stream().filter(t -> t.CarId == c.Id)
                .filter(t -> to == null || !Store.at(t.CreateTime).isAfter(to))
                .filter(t -> from == null || t.Status == 0 || !Store.at(t.UpdateTime).isBefore(from))
                .filter(t -> key.isEmpty() || t.Name.contains(key) || t.Remark.contains(key))
                .sorted(Comparator.comparing((Task t) -> t.CreateTime).reversed()).collect(Collectors.toList());
        BigDecimal[] s = sums(st.bills.stream().filter(b -> all.stream().anyMatch(t -> t.Id == b.BTId)).collect(Collectors.toList()));
        List<JsonObject> shown = page(all, r).stream().map(st::view).collect(Collectors.toList());
        Map<String, Object> d = obj("TaskList", shown, "TotalInput", money(s[0]), "TotalOutput", money(s[1]),
                "TotalBalance", money(s[0].subtract(s[1])));
        return shown.isEmpty() ? obj("Status", 0, "Msg", r.i("pageIndex", 0) > 0 ? "没有更多数据" : "暂无趟次", "Data", d) : ok(d);
    }

    /** Bills of the car in [startTime, endTime], of categoryId (0 = all), matching keyWord. */
    private Object byTime(Req r) {
        Car c = myCar(r);
        Predicate<String> in = Store.range(r);
        int cat = r.i("categoryId", 0);
        String key = r.s("keyWord");
        List<Bill> all = st.billsOfCar(c.Id, b -> in.test(b.HappenTime) && (cat == 0 || b.Category == cat)
                && (key.isEmpty() || b.Remark.contains(key) || st.view(b).get("CategoryName").getAsString().contains(key)));
        BigDecimal[] s = sums(all);
        List<JsonObject> shown = views(page(all, r));
        Map<String, Object> d = obj("BillList", shown, "TotalInput", money(s[0]), "TotalOutput", money(s[1]));
        return shown.isEmpty() ? obj("Status", 0, "Msg", r.i("pageIndex", 0) > 0 ? "没有更多数据" : "暂无账单", "Data", d) : ok(d);
    }

    private Object byTask(Req r, Predicate<Bill> p) {
        Task t = st.task(r.i("taskId", -1));
        if (t == null || !r.user.cars.contains(t.CarId)) throw new Fail("趟次不存在");
        Predicate<String> in = Store.range(r);
        List<Bill> all = st.billsOfCar(t.CarId, b -> b.BTId == t.Id && in.test(b.HappenTime) && p.test(b));
        return list(views(page(all, r)), r);
    }
}

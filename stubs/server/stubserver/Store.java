// Stand-in for the app's backend: the in-memory state of the stand-in server, loaded from seed.json.
// Field names are the JSON names the app's entity classes read (Gson maps them case-sensitively).
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.StubServer.GSON;

final class Store {
    static final DateTimeFormatter T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter SPACE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A step a waybill has not reached yet (the backend's empty date). */
    static final String NEVER = "0001-01-01T00:00:00";
    static final String[] STATUS = {"已接单", "装货中", "装货完成", "运输中", "滞留", "卸货完成", "已签收", "已离场", "已完成", "已取消"};
    static final int DONE = 8, CANCELLED = 9;

    // ---- seed shape ----
    List<Corp> corps = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Car> cars = new ArrayList<>();
    List<Waybill> waybills = new ArrayList<>();
    List<Category> eventCategories = new ArrayList<>(), expenseCategories = new ArrayList<>(), incomeCategories = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<Bill> bills = new ArrayList<>();
    List<Event> events = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Feedback> feedbacks = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Elec> elecDispatches = new ArrayList<>();
    List<Lot> parkingLots = new ArrayList<>();
    List<Receiver> receivers = new ArrayList<>();
    Update update = new Update();

    // ---- runtime only ----
    transient String base;
    transient int lastId = 100000;
    transient Map<String, StoredFile> files = new LinkedHashMap<>();
    transient Map<String, Map<String, String>> pays = new LinkedHashMap<>();
    transient List<String> pdaLog = new ArrayList<>();
    transient boolean payDown;

    static final class Corp { String CorpID, CorpName, hotline, wechatAppId, wechatMchId; }
    static final class User {
        int ID; String loginName, pwd, NickName, Sex, Phone, CorpID, UserPic = ""; List<Integer> cars = new ArrayList<>(); Bank bank;
        transient String token, mobileMsg, code; transient int subscribedCar;
    }
    static final class Bank { String Name, PhoneNumber, Account, AccountHolderName, AccountHolderIDCardNumber; }
    static final class Car { int Id; String plateNum; boolean hasEquipment; transient double[] last; transient int points; }
    static final class Waybill {
        int DId, CarId, DriverId, Status, ShipperId; String DispatchSN, OrderSN = "", ShipperName, SName, ProductName, unit = "吨";
        String ConsignerAreaName, ReceiverAreaName, ReceiverId = "", ConsignerName = "", ReceiverName = "";
        String SendGross = "0", ReceiveGross = "0", DeductWeight = "0", DeductReason = "", SendProofPic = "", ReceiveProofPic = "", DelReason = "", LatestInfo = "";
        double DrivingMiles, EstimateTime, TotalRunningMile;
        String CreateTime = NEVER, LoadEntryTime = NEVER, FinishLoadTime = NEVER, StartTransTime = NEVER, ArriveDeliverTime = NEVER,
                BeginDeliverTime = NEVER, DeliverFinishTime = NEVER, LeaveDeliverTime = NEVER;
    }
    static final class Category { int ID, Type; String Name, Remark = ""; List<Category> SubData = new ArrayList<>(); }
    static final class Task { int Id, CarId, DriverId, Status; String Name, PrePay = "0", OilCardMoney = "0", Remark = "", CreateTime, StartTime, UpdateTime; }
    static final class Bill {
        int Id, Type, Category, DId, carId, BTId, PaymentType, CreateBy;
        String Money, Remark = "", PicLink = "", Address = "", HappenTime, CreateTime, UpdateTime;
    }
    static final class Event {
        int Id, Category, Type = 1, DId, UserId, CarId; String Lat = "", Lng = "", PicLink = "", Message = "", Address = "", MobileInfo = "", CreateTime;
    }
    static final class Msg { int ID, MsgID, UserID, Platform = 4, IsReaded; String ReadTime = "", CreateTime; Esb ESBMsg; }
    static final class Esb { int Id, MsgType, Level; String MsgTitle, MsgContent, OParameter = "", CreateTime; }
    static final class Notice { String id, noticeTitle, noticeContent, publishTime, publishUser, publishTargetSTr, createTime; int publishTarget, state = 1; }
    static final class Feedback { int Id, UserID; String Detail, PicPath = "", Mobile = "", HappenTime, Reply, ReplyTime; }
    static final class Order {
        int orderId; String orderNo, productName, startTime, endTime, sendName, receiverName, shipperName, sendId, receiverId, shipperId;
        boolean assignedToday; List<Map<String, String>> parameters = new ArrayList<>(); List<Area> areas = new ArrayList<>();
    }
    static final class Area { int id; String areaName; }
    static final class Elec {
        String DispatchSn, TaskNumber, Category, Shipper, Receiver, Consignor, TransportGoods, SendGrossWeight = "0", SendTareWight = "0",
                ReceiveGrossWeight = "0", ReceiveTareWight = "0", ReceiveDeductReason = "", ChangedBy = "";
        double ReceiveDeductWeight; int Status; Map<String, String> poundSlip; transient String slipPic;
    }
    static final class Lot { String id, name, fee; }
    static final class Receiver { String ReceiverId, name; boolean overHundred; }
    static final class Update { int UpdateFlag, ForceFlag; String version = "", newFeature = ""; }
    static final class StoredFile {
        final String type; final byte[] data;
        StoredFile(String type, byte[] data) { this.type = type; this.data = data; }
    }

    // ---- loading ----
    static Store load() {
        String json;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            json = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
        return GSON.fromJson(json, Store.class);
    }

    /** Turns the seed's relative times into dates and fills what each waybill's status implies. */
    void init() {
        files.put("sample.png", new StoredFile("image/png", samplePng()));
        files.put("DriverApp.apk", new StoredFile("application/vnd.android.package-archive", sampleApk()));
        for (Waybill w : waybills) {
            LocalDateTime c = when(w.CreateTime);
            w.CreateTime = c.format(T);
            int[] minutes = {0, 40, 70, 90, 240, 260, 290, 300};   // step n reached n-th entry minutes after creation
            String[] steps = new String[8];
            for (int s = 1; s < 8; s++) steps[s] = w.Status >= s && w.Status != CANCELLED ? c.plusMinutes(minutes[s]).format(T) : NEVER;
            w.LoadEntryTime = steps[1]; w.FinishLoadTime = steps[2]; w.StartTransTime = steps[3]; w.ArriveDeliverTime = steps[4];
            w.BeginDeliverTime = steps[5]; w.DeliverFinishTime = steps[6]; w.LeaveDeliverTime = steps[7];
            if (w.Status == DONE && w.TotalRunningMile == 0) w.TotalRunningMile = w.DrivingMiles;
            w.SendProofPic = abs(w.SendProofPic); w.ReceiveProofPic = abs(w.ReceiveProofPic);
            lastId = Math.max(lastId, w.DId);
        }
        for (Task t : tasks) {
            t.CreateTime = fmt(when(t.CreateTime));
            t.StartTime = t.CreateTime;
            t.UpdateTime = t.UpdateTime == null ? t.CreateTime : fmt(when(t.UpdateTime));
        }
        for (Bill b : bills) { b.HappenTime = fmt(when(b.HappenTime)); b.CreateTime = b.UpdateTime = b.HappenTime; b.PicLink = abs(b.PicLink); }
        for (Event e : events) { e.CreateTime = fmt(when(e.CreateTime)); e.PicLink = abs(e.PicLink); }
        for (Msg m : messages) { m.CreateTime = m.ESBMsg.CreateTime = fmt(when(m.ESBMsg.CreateTime)); m.MsgID = m.ESBMsg.Id; }
        for (Notice n : notices) n.publishTime = n.createTime = when(n.publishTime).format(SPACE);
        for (Feedback f : feedbacks) {   // no reply: Reply and ReplyTime null; PicPath ';'-separated
            f.HappenTime = fmt(when(f.HappenTime));
            f.ReplyTime = f.Reply == null ? null : fmt(when(f.ReplyTime));
            f.PicPath = split(f.PicPath, ";").stream().map(l -> l.startsWith("http") ? l : base + l).collect(Collectors.joining(";"));
        }
        for (Order o : orders) { o.startTime = when(o.startTime).format(SPACE); o.endTime = when(o.endTime).format(SPACE); }
    }

    private String abs(String links) {
        if (links == null || links.isEmpty()) return "";
        return split(links, ",").stream().map(l -> l.startsWith("http") ? l : base + l).collect(Collectors.joining(","));
    }

    private static byte[] samplePng() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? 0x3F7FBF : 0xDDDDDD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    private byte[] sampleApk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Update package " + update.version + " offered by the stand-in server.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    // ---- times ----
    private static final Pattern SPEC = Pattern.compile("([DMY])-(\\d+)(?:\\s+(\\d{1,2}(?:-\\d{1,2})?))?\\s+(\\d{1,2}):(\\d{2})");
    private static final Pattern DATE = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");

    /** Seed time: "D-n HH:mm" (n days ago), "M-n dd HH:mm" (day dd, n months ago), "Y-n MM-dd HH:mm"; never later than now. */
    static LocalDateTime when(String spec) {
        LocalDate today = LocalDate.now();
        Matcher m = SPEC.matcher(spec == null ? "" : spec.trim());
        if (!m.matches()) {
            LocalDateTime t = parse(spec, false);
            return t != null ? t : LocalDateTime.now().withNano(0);
        }
        int n = Integer.parseInt(m.group(2));
        LocalTime time = LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
        LocalDate d;
        if (m.group(1).equals("D")) {
            d = today.minusDays(n);
        } else {
            String[] md = (m.group(3) == null ? "1" : m.group(3)).split("-");
            LocalDate first = m.group(1).equals("M") ? today.withDayOfMonth(1).minusMonths(n)
                    : LocalDate.of(today.getYear() - n, md.length > 1 ? Integer.parseInt(md[0]) : 1, 1);
            d = first.withDayOfMonth(Math.min(Integer.parseInt(md[md.length - 1]), first.lengthOfMonth()));
        }
        LocalDateTime t = (d.isAfter(today) ? today : d).atTime(time), now = LocalDateTime.now().withNano(0);
        return t.isAfter(now) ? now : t;
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]" (space or T); a bare date means its start, or its end when endOfDay. */
    static LocalDateTime parse(String s, boolean endOfDay) {
        Matcher m = DATE.matcher(s == null ? "" : s.trim());
        if (!m.matches()) return null;
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            if (m.group(4) == null) return endOfDay ? d.atTime(23, 59, 59) : d.atStartOfDay();
            int sec = m.group(6) != null ? Integer.parseInt(m.group(6)) : endOfDay ? 59 : 0;
            return d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), sec);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String fmt(LocalDateTime t) { return t.format(T); }
    static String now() { return fmt(LocalDateTime.now()); }
    /** A time the app sent, as the backend writes it; now when it cannot be read. */
    static String time(String s) { LocalDateTime t = parse(s, false); return t != null ? fmt(t) : now(); }
    static LocalDateTime at(String stored) { LocalDateTime t = parse(stored, false); return t != null ? t : LocalDateTime.MIN; }

    /** [from, to] of the request's startTime/endTime (a missing bound is open). */
    static Predicate<String> range(StubServer.Req r) {
        LocalDateTime from = parse(r.s("startTime"), false), to = parse(r.s("endTime"), true);
        return s -> { LocalDateTime t = at(s); return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to)); };
    }
    static boolean today(String s) { return at(s).toLocalDate().equals(LocalDate.now()); }
    static boolean thisMonth(String s) { LocalDate d = at(s).toLocalDate(), n = LocalDate.now(); return d.getYear() == n.getYear() && d.getMonth() == n.getMonth(); }
    static long minutesSince(String from, String to) {
        if (NEVER.equals(from)) return 0;
        LocalDateTime end = NEVER.equals(to) ? LocalDateTime.now() : at(to);
        return Math.max(0, Duration.between(at(from), end).toMinutes());
    }

    // ---- lookups ----
    int id() { return ++lastId; }
    User user(int id) { return users.stream().filter(u -> u.ID == id).findFirst().orElse(null); }
    /** The user whose last login issued this token, else null. */
    User authed(String uid, String token) {
        try {
            User u = user(Integer.parseInt(uid.trim()));
            return u != null && u.token != null && token != null && u.token.equals(token.trim()) ? u : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
    User byLogin(String name) { return users.stream().filter(u -> u.loginName.equals(name)).findFirst().orElse(null); }
    Car car(int id) { return cars.stream().filter(c -> c.Id == id).findFirst().orElse(null); }
    Car carByPlate(String plate) { return cars.stream().filter(c -> c.plateNum.equalsIgnoreCase(plate.trim())).findFirst().orElse(null); }
    Corp corp(String id) { return corps.stream().filter(c -> c.CorpID.equals(id)).findFirst().orElse(corps.isEmpty() ? new Corp() : corps.get(0)); }
    Waybill waybill(int id) { return waybills.stream().filter(w -> w.DId == id).findFirst().orElse(null); }
    Waybill bySn(String sn) { return waybills.stream().filter(w -> w.DispatchSN.equals(sn)).findFirst().orElse(null); }
    /** The car's waybill in progress (not finished, not cancelled), the newest one if several. */
    Waybill executing(int carId) {
        return waybills.stream().filter(w -> w.CarId == carId && w.Status < DONE)
                .max((a, b) -> a.CreateTime.compareTo(b.CreateTime)).orElse(null);
    }
    Task task(int id) { return tasks.stream().filter(t -> t.Id == id).findFirst().orElse(null); }
    Bill bill(int id) { return bills.stream().filter(b -> b.Id == id).findFirst().orElse(null); }
    Category billCategory(int id, int type) {
        return (type == 1 ? incomeCategories : expenseCategories).stream().filter(c -> c.ID == id).findFirst().orElse(null);
    }
    Category eventCategory(int id) { return findCategory(eventCategories, id); }
    private static Category findCategory(List<Category> list, int id) {
        for (Category c : list) {
            if (c.ID == id) return c;
            Category sub = c.SubData == null ? null : findCategory(c.SubData, id);
            if (sub != null) return sub;
        }
        return null;
    }
    Elec elec(String sn) { return elecDispatches.stream().filter(e -> e.DispatchSn.equals(sn)).findFirst().orElse(null); }

    // ---- files ----
    String save(StubServer.Upload u) {
        String fn = u.filename == null ? "" : u.filename.replace('\\', '/');
        String ext = fn.lastIndexOf('.') > fn.lastIndexOf('/') ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
        String name = "u" + id() + ext.toLowerCase();
        String type = URLConnection.guessContentTypeFromName(name);
        files.put(name, new StoredFile(type != null ? type : "application/octet-stream", u.data));
        return base + "files/" + name;
    }
    List<String> saveAll(List<StubServer.Upload> ups) { return ups.stream().map(this::save).collect(Collectors.toList()); }

    // ---- money and views ----
    static BigDecimal num(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }
    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    /** {income, expense} of the bills. */
    static BigDecimal[] sums(List<Bill> list) {
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (Bill b : list) if (b.Type == 1) in = in.add(num(b.Money)); else out = out.add(num(b.Money));
        return new BigDecimal[]{in, out};
    }
    List<Bill> billsOfCar(int carId, Predicate<Bill> p) {
        return bills.stream().filter(b -> b.carId == carId && p.test(b))
                .sorted((a, b) -> b.HappenTime.compareTo(a.HappenTime)).collect(Collectors.toList());
    }

    JsonObject view(Waybill w) {
        JsonObject o = GSON.toJsonTree(w).getAsJsonObject();
        Car c = car(w.CarId);
        User d = user(w.DriverId);
        o.addProperty("DId", String.valueOf(w.DId));
        o.addProperty("StatusStr", STATUS[w.Status]);
        o.addProperty("CreateTimeStr", w.CreateTime);
        o.addProperty("car_num", c == null ? "" : c.plateNum);
        o.addProperty("driver_name", d == null ? "" : d.NickName);
        o.addProperty("NickName", d == null ? "" : d.NickName);
        o.addProperty("mobile", d == null ? "" : d.Phone);
        o.addProperty("FinishConfirm", w.Status >= 6 && w.Status < DONE);
        o.addProperty("EstimateTime", w.Status == 3 ? w.EstimateTime : 0);
        o.addProperty("TotalRunningTime", minutesSince(w.CreateTime, w.LeaveDeliverTime));
        o.addProperty("Cacellation", w.Status == CANCELLED ? "1" : "0");
        // weights go out as the backend's three-decimal text: "0.000" is a weight not entered yet
        for (String k : new String[]{"SendGross", "ReceiveGross", "DeductWeight"}) {
            o.addProperty(k, num(o.get(k).getAsString()).setScale(3, RoundingMode.HALF_UP).toPlainString());
        }
        return o;
    }

    JsonObject view(Bill b) {
        JsonObject o = GSON.toJsonTree(b).getAsJsonObject();
        Category k = billCategory(b.Category, b.Type);
        Task t = task(b.BTId);
        Car c = car(b.carId);
        User u = user(b.CreateBy);
        o.addProperty("CategoryName", k == null ? "" : k.Name);
        o.addProperty("TaskName", t == null ? "" : t.Name);
        o.addProperty("TaskStatus", t == null ? 0 : t.Status);
        o.addProperty("car_num", c == null ? "" : c.plateNum);
        o.addProperty("NickName", u == null ? "" : u.NickName);
        return o;
    }

    JsonObject view(Task t) {
        JsonObject o = GSON.toJsonTree(t).getAsJsonObject();
        BigDecimal[] s = sums(bills.stream().filter(b -> b.BTId == t.Id).collect(Collectors.toList()));
        Car c = car(t.CarId);
        User d = user(t.DriverId);
        o.addProperty("Input", money(s[0]));
        o.addProperty("Output", money(s[1]));
        o.addProperty("Balance", money(s[0].subtract(s[1])));
        o.addProperty("car_num", c == null ? "" : c.plateNum);
        o.addProperty("driver_name", d == null ? "" : d.NickName);
        o.addProperty("mobile", d == null ? "" : d.Phone);
        return o;
    }

    JsonObject view(Event e) {
        JsonObject o = GSON.toJsonTree(e).getAsJsonObject();
        Category k = eventCategory(e.Category);
        Waybill w = waybill(e.DId);
        Car c = car(e.CarId);
        User u = user(e.UserId);
        o.addProperty("Id", String.valueOf(e.Id));
        o.addProperty("CategoryName", k == null ? "" : k.Name);
        o.addProperty("DispatchId", String.valueOf(e.DId));
        o.addProperty("DispatchSN", w == null ? "" : w.DispatchSN);
        o.addProperty("car_num", c == null ? "" : c.plateNum);
        o.addProperty("driver_name", u == null ? "" : u.NickName);
        o.addProperty("NickName", u == null ? "" : u.NickName);
        o.addProperty("mobile", u == null ? "" : u.Phone);
        return o;
    }

    static List<String> split(String s, String sep) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(Pattern.quote(sep))) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }
}

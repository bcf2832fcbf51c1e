// Stand-in for the app's backend: home data, waybills, send/receive confirmation, events, location,
// e-dispatch, scanned orders and the (never paid) dispatch and parking payments.
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Car;
import stubserver.Store.Category;
import stubserver.Store.Elec;
import stubserver.Store.Event;
import stubserver.Store.Lot;
import stubserver.Store.Order;
import stubserver.Store.Receiver;
import stubserver.Store.Waybill;

import static stubserver.Store.CANCELLED;
import static stubserver.Store.DONE;
import static stubserver.Store.NEVER;
import static stubserver.StubServer.GSON;
import static stubserver.StubServer.alt;
import static stubserver.StubServer.dec;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class DispatchApi {
    private final Store st;

    DispatchApi(Store st) { this.st = st; }

    void routes(StubServer s) {
        s.route("Home/GetDispatchConutInfo", this::home);
        s.route("Home/GetHomePageDataReal", this::homeOld);
        s.route("Home/CancelDispatch", this::cancel);
        s.route("Disp/GetExeDisp", r -> ok(st.view(executing(myCar(r)))));
        s.route("Disp/GetDispDetail", r -> {
            Waybill w = myWaybill(r, "dispId");
            return ok(obj("disp", st.view(w), "eventCount", st.events.stream().filter(e -> e.DId == w.DId).count()));
        });
        s.route("Disp/NowRailorder", this::nowRailOrder);
        s.route("Disp/ChangeSendV2", this::send);
        s.route("Disp/ChangeReceiveV2", this::receive);
        s.route("Disp/FinishConfirmV2", this::finishConfirm);
        s.route("Disp/GetFinishedDisp", r -> list(page(views(waybillsOf(myCar(r), r, w -> w.Status == DONE)), r), r));
        s.route("Disp/GetDispByShipperId", r -> list(page(views(waybillsOf(myCar(r), r, w -> w.ShipperId == r.i("shipperId", -1))), r), r));
        s.route("Disp/GetDispatchCountByTimespan", this::statistics);
        s.route("Location/DriverLocation", this::location);
        s.route("Event/GetEventCategory", r -> ok(st.eventCategories));
        s.route("Event/ReportEvent", this::reportEvent);
        s.route("Event/GetEventList", r -> events(r, e -> e.UserId == r.user.ID && Store.range(r).test(e.CreateTime)));
        s.route("Event/GetEventListByDispId", r -> {
            Waybill w = myWaybill(r, "dispId");
            return events(r, e -> e.DId == w.DId);
        });
        s.route("Disp/GetElectDispatch", r -> ok(elecView(myElec(r.s("dispatchNo")))));
        s.route("Disp/CommitWriteDispSendGrossV2", this::writeSendGross);
        s.route("Disp/CommitPdaDebugLog", r -> {
            st.pdaLog.add(r.s("msg"));
            return ok(String.valueOf(st.pdaLog.size()));
        });
        s.route("Corp/VaildCorpConfigOverHundred", r -> {
            Receiver rc = receiver(r.s("recId"));
            return rc == null ? obj("Status", 0, "Msg", "收货方不存在", "Data", false) : ok(rc.overHundred);
        });
        s.route("Disp/IsVisible", r -> {
            Elec e = elecOf(r);
            return alt(200, "", e != null && e.poundSlip != null);
        });
        s.route("Disp/GetBDType", this::poundSlip);
        s.route("Order/OrderDetail", r -> {
            Order o = order(r);
            return o == null ? alt(404, "订单不存在", null) : alt(200, "", orderView(o));
        });
        s.route("Order/AreaList", r -> {
            Order o = order(r);
            return o == null ? alt(404, "订单不存在", new ArrayList<>()) : alt(200, "", o.areas);
        });
        s.route("Order/SureSignList", this::takeOrder);
        s.route("Pay/PayStatus", r -> payResp(r, false, false));
        s.route("Pay/CodeStatus", r -> payResp(r, true, false));
        s.route("Pay/OrderStatus", r -> payResp(r, false, true));
        s.route("StopPay/PayResult", r -> {
            payPlatform();
            return lot(r) == null ? alt(404, "停车场不存在", false) : alt(200, "未支付", false);
        });
        s.route("StopPay/PayStopStatus", r -> parking(r, false));
        s.route("StopPay/PayStopAppStatus", r -> parking(r, true));
    }

    // ---- access ----
    private Car myCar(Req r) {
        Car c = st.car(r.i("carId", -1));
        if (c == null || !r.user.cars.contains(c.Id)) throw new Fail("车辆不存在");
        return c;
    }

    private Waybill myWaybill(Req r, String key) {
        Waybill w = st.waybill(r.i(key, -1));
        if (w == null || (w.DriverId != r.user.ID && !r.user.cars.contains(w.CarId))) throw new Fail("运单不存在");
        return w;
    }

    private Waybill executing(Car c) {
        Waybill w = st.executing(c.Id);
        if (w == null) throw new Fail("当前车辆没有执行中的运单");
        return w;
    }

    private List<Waybill> waybillsOf(Car c, Req r, Predicate<Waybill> p) {
        Predicate<String> in = Store.range(r);
        return st.waybills.stream().filter(w -> w.CarId == c.Id && w.Status != CANCELLED && in.test(w.CreateTime) && p.test(w))
                .sorted(Comparator.comparing((Waybill w) -> w.CreateTime).reversed()).collect(Collectors.toList());
    }

    private List<JsonObject> views(List<Waybill> ws) { return ws.stream().map(st::view).collect(Collectors.toList()); }

    // ---- home ----
    /** Cars queued at the waybill's loading area (not yet loading) and unloading area (arrived, not unloaded). */
    private int[] queues(Waybill w) {
        int load = 0, unload = 0;
        for (Waybill o : st.waybills) {
            if (o == w || o.Status >= DONE) continue;
            if (o.Status <= 1 && o.ConsignerAreaName.equals(w.ConsignerAreaName)) load++;
            if (o.Status >= 4 && o.Status <= 5 && o.ReceiverAreaName.equals(w.ReceiverAreaName)) unload++;
        }
        return new int[]{load, unload};
    }

    private static String queueTime(int cars) {
        int m = cars * 20;
        return m >= 60 ? m / 60 + "小时" + m % 60 + "分" : m + "分";
    }

    private Object home(Req r) {
        Car c = st.carByPlate(r.s("carnum"));
        if (c == null || !r.user.cars.contains(c.Id)) throw new Fail("车辆不存在");
        List<Waybill> month = st.waybills.stream().filter(w -> w.CarId == c.Id && w.Status != CANCELLED && Store.thisMonth(w.CreateTime))
                .collect(Collectors.toList());
        double miles = month.stream().mapToDouble(w -> w.Status == DONE ? w.TotalRunningMile : w.DrivingMiles).sum() / 10;
        BigDecimal pay = Store.sums(st.billsOfCar(c.Id, b -> Store.today(b.HappenTime)))[1];
        Map<String, Object> d = obj("TotalDispatchCnt", month.size(), "TotalMilesCnt", Math.round(miles * 10) / 10.0,
                "Todaypay", pay.doubleValue(), "Status", -1, "IsReceipt", 0, "GetCarslineNum", new ArrayList<>());
        Waybill w = st.executing(c.Id);
        if (w != null) {
            int[] q = queues(w);
            int step = w.Status >= 6 ? 2 : w.Status >= 3 ? 1 : 0;
            d.putAll(obj("Status", w.Status, "statusStr", Store.STATUS[w.Status], "YXStatus", step,
                    "YXStatusStr", new String[]{"待发货确认", "待收货确认", "待完成确认"}[step], "IsReceipt", 1, "Did", w.DId,
                    "DispatchSN", w.DispatchSN, "consignArea", w.ConsignerAreaName, "ReceiverArea", w.ReceiverAreaName,
                    "productName", w.ProductName, "str", w.ProductName, "unit", w.unit, "RecentliNews", w.LatestInfo,
                    "TotalSend", Store.num(w.SendGross).doubleValue(), "TotalReceive", Store.num(w.ReceiveGross).doubleValue(),
                    "TotalDeductWeight", Store.num(w.DeductWeight).doubleValue(),
                    "GetCarslineNum", List.of(obj("type", 0, "AreaName", w.ConsignerAreaName, "Count", q[0], "EstimateQueTime", queueTime(q[0])),
                            obj("type", 1, "AreaName", w.ReceiverAreaName, "Count", q[1], "EstimateQueTime", queueTime(q[1])))));
        }
        return ok(d);
    }

    /** The old home screen's MainMsg. */
    private Object homeOld(Req r) {
        Car c = myCar(r);
        Waybill w = st.executing(c.Id);
        int[] q = w == null ? new int[2] : queues(w);
        List<Store.Msg> msgs = st.messages.stream().filter(m -> m.UserID == r.user.ID)
                .sorted(Comparator.comparing((Store.Msg m) -> m.CreateTime).reversed()).collect(Collectors.toList());
        BigDecimal[] s = Store.sums(st.billsOfCar(c.Id, b -> Store.thisMonth(b.HappenTime)));
        LocalDate today = LocalDate.now();
        return ok(obj("noticeInfo", obj("Flag", msgs.stream().filter(m -> m.IsReaded != 1).count(),
                        "FirstNotice", msgs.isEmpty() ? null : msgs.get(0).ESBMsg.MsgTitle),
                "exeDispInfo", obj("ConsignerAreaName", w == null ? "" : w.ConsignerAreaName, "ReceiverAreaName", w == null ? "" : w.ReceiverAreaName),
                "billInfo", obj("Month", today.getMonthValue(), "GroupName", today.toString().substring(0, 7), "Input", Store.money(s[0]),
                        "Output", Store.money(s[1]), "Total", Store.money(s[0].subtract(s[1])), "Bills", "", "Desp", ""),
                "carNumInConQueInfo", obj("Count", q[0], "AreaName", w == null ? "" : w.ConsignerAreaName, "EstimateQueTime", queueTime(q[0])),
                "carNumInRecQueInfo", obj("Count", q[1], "AreaName", w == null ? "" : w.ReceiverAreaName, "EstimateQueTime", queueTime(q[1])),
                "hasEquipment", c.hasEquipment));
    }

    // ---- waybill changes ----
    private static void open(Waybill w) {
        if (w.Status == CANCELLED) throw new Fail("运单已取消");
        if (w.Status >= DONE) throw new Fail("运单已完成，不能修改");
    }

    /** Moves the waybill to status s, stamping each step it passes that had no time yet. */
    private static void reach(Waybill w, int s) {
        String now = Store.now();
        if (s >= 1 && NEVER.equals(w.LoadEntryTime)) w.LoadEntryTime = now;
        if (s >= 2 && NEVER.equals(w.FinishLoadTime)) w.FinishLoadTime = now;
        if (s >= 3 && NEVER.equals(w.StartTransTime)) w.StartTransTime = now;
        if (s >= 4 && NEVER.equals(w.ArriveDeliverTime)) w.ArriveDeliverTime = now;
        if (s >= 5 && NEVER.equals(w.BeginDeliverTime)) w.BeginDeliverTime = now;
        if (s >= 6 && NEVER.equals(w.DeliverFinishTime)) w.DeliverFinishTime = now;
        if (s >= 7 && NEVER.equals(w.LeaveDeliverTime)) w.LeaveDeliverTime = now;
        w.Status = Math.max(w.Status, s);
    }

    private static String weight(String s, String label) {
        BigDecimal v;
        try {
            v = new BigDecimal(s.isEmpty() ? "0" : s);
        } catch (NumberFormatException e) {
            throw new Fail(label + "格式不正确");
        }
        if (v.signum() < 0) throw new Fail(label + "不能为负数");
        return Store.money(v);
    }

    /** Kept old pictures (oldPicStr) followed by the uploaded ones. */
    private String pictures(Req r) {
        List<String> pics = Store.split(r.s("oldPicStr"), ",");
        pics.addAll(st.saveAll(r.files));
        return String.join(",", pics);
    }

    private Waybill changeable(Req r) {
        Waybill w = myWaybill(r, "dispId");
        open(w);
        if (!r.s("dispatchSN").isEmpty() && !r.s("dispatchSN").equals(w.DispatchSN)) throw new Fail("运单号不匹配");
        return w;
    }

    private Object send(Req r) {
        Waybill w = changeable(r);
        w.SendGross = weight(r.s("sendValue"), "发货重量");
        w.SendProofPic = pictures(r);
        reach(w, 3);
        w.LatestInfo = "已确认发货" + w.SendGross + w.unit;
        return ok(w.SendProofPic, "提交成功");
    }

    private Object receive(Req r) {
        Waybill w = changeable(r);
        if (w.Status < 3) throw new Fail("请先确认发货");
        String got = weight(r.s("receiveValue"), "收货量");
        String deduct = weight(r.s("deductValue"), "扣吨");
        if (Store.num(deduct).compareTo(Store.num(got)) > 0) throw new Fail("扣吨不能大于收货量");
        w.ReceiveGross = got;
        w.DeductWeight = deduct;
        w.DeductReason = r.p.containsKey("deductReasion") ? r.s("deductReasion") : r.s("deductReason");
        w.ReceiveProofPic = pictures(r);
        reach(w, 6);
        w.LatestInfo = "已确认收货" + got + w.unit;
        return ok(w.ReceiveProofPic, "提交成功");
    }

    private Object finishConfirm(Req r) {
        Waybill w = myWaybill(r, "dispId");
        open(w);
        if (w.Status < 6) throw new Fail("请先确认收货");
        reach(w, DONE);
        w.TotalRunningMile = w.DrivingMiles;
        w.LatestInfo = "运单已完成";
        return ok(String.valueOf(w.DId), "确认提交成功");
    }

    private Object cancel(Req r) {
        Waybill w = myWaybill(r, "DId");
        open(w);
        if (w.Status > 1) throw new Fail("运单已装货，不能取消");
        w.Status = CANCELLED;
        w.DelReason = r.s("delReason");
        w.LatestInfo = "运单已取消";
        return ok(String.valueOf(w.DId), "取消成功");
    }

    /** "1": there is a waybill to confirm send/receive for; "2": it waits for the finish confirmation. */
    private Object nowRailOrder(Req r) {
        Waybill w = st.executing(myCar(r).Id);
        if (w == null) return ok("0", "当前车辆没有执行中的运单");
        return w.Status >= 6 ? ok("2", "运单已签收，请确认完成") : ok("1", "");
    }

    private Object statistics(Req r) {
        Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
        List<Waybill> all = waybillsOf(myCar(r), r, w -> true);
        for (Waybill w : all) {
            Map<String, Object> g = groups.computeIfAbsent(w.ShipperId, k -> obj("Count", 0, "ShipperId", w.ShipperId, "ShipperName", w.ShipperName));
            g.put("Count", (int) g.get("Count") + 1);
        }
        List<Map<String, Object>> rows = groups.values().stream()
                .sorted(Comparator.comparing((Map<String, Object> g) -> (int) g.get("Count")).reversed()).collect(Collectors.toList());
        Map<String, Object> data = obj("TotalCount", all.size(), "DispCounts", page(rows, r));
        return all.isEmpty() ? obj("Status", 0, "Msg", "暂无数据", "Data", data) : ok(data);
    }

    /** Stores the point; the distance since the car's last point adds to its running waybill's DrivingMiles (in 0.1 km). */
    private Object location(Req r) {
        Car c = myCar(r);
        double lat, lng;
        try {
            lat = Double.parseDouble(r.s("Lat"));
            lng = Double.parseDouble(r.s("Lng"));
        } catch (NumberFormatException e) {
            throw new Fail("位置数据错误");
        }
        Waybill w = st.executing(c.Id);
        if (c.last != null && w != null) w.DrivingMiles = Math.round((w.DrivingMiles + km(c.last[0], c.last[1], lat, lng) * 10) * 10) / 10.0;
        c.last = new double[]{lat, lng};
        c.points++;
        return ok(String.valueOf(c.points), "上传成功");
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    // ---- events ----
    private Object reportEvent(Req r) {
        Car c = myCar(r);
        Category k = st.eventCategory(r.i("Category", -1));
        if (k == null) throw new Fail("请选择事件上报类型");
        Event e = new Event();
        e.Id = st.id();
        e.Category = k.ID;
        int dispId = r.i("DispatchId", 0);
        if (dispId > 0) e.DId = myWaybill(r, "DispatchId").DId;
        e.Message = dec(r.s("Message"));
        e.Address = dec(r.s("Address"));
        e.Lat = r.s("Lat");
        e.Lng = r.s("Lng");
        e.UserId = r.user.ID;
        e.CarId = c.Id;
        e.MobileInfo = r.s("MobileInfo");
        e.CreateTime = Store.time(r.s("HappenTime"));
        e.PicLink = String.join(",", st.saveAll(r.files));
        st.events.add(e);
        if (e.DId > 0) st.waybill(e.DId).LatestInfo = "上报事件：" + k.Name;
        return ok(String.valueOf(e.Id), "上报成功");
    }

    private Object events(Req r, Predicate<Event> p) {
        List<JsonObject> all = st.events.stream().filter(p).sorted(Comparator.comparing((Event e) -> e.CreateTime).reversed())
                .map(st::view).collect(Collectors.toList());
        return list(page(all, r), r);
    }

    // ---- e-dispatch ----
    private Elec myElec(String sn) {
        Elec e = st.elec(sn);
        Waybill w = st.bySn(sn);
        if (e == null || w == null) throw new Fail("未找到矿发运单");
        return e;
    }

    private Elec elecOf(Req r) {
        Waybill w = st.waybill(r.i("dispId", -1));
        return w == null ? null : st.elec(w.DispatchSN);
    }

    private JsonObject elecView(Elec e) {
        Waybill w = st.bySn(e.DispatchSn);
        Car c = st.car(w.CarId);
        Store.User d = st.user(w.DriverId);
        JsonObject o = GSON.toJsonTree(e).getAsJsonObject();
        o.remove("poundSlip");
        o.addProperty("PlateNumber", c == null ? "" : c.plateNum);
        o.addProperty("DriverName", d == null ? "" : d.NickName);
        return o;
    }

    private Receiver receiver(String id) {
        return st.receivers.stream().filter(x -> x.ReceiverId.equals(id)).findFirst().orElse(null);
    }

    /** The mine's send record: weight = net, tareWeight = tare; also the waybill's send weight. */
    private Object writeSendGross(Req r) {
        Elec e = myElec(r.s("dispatch_sn"));
        Waybill w = st.bySn(e.DispatchSn);
        Car c = st.carByPlate(r.s("car_num"));
        if (c == null || c.Id != w.CarId) throw new Fail("系统车辆与当前车辆不一致，请检查！");
        open(w);
        String net = weight(r.s("weight"), "净重"), tare = weight(r.s("tareWeight"), "皮重");
        BigDecimal n = Store.num(net);
        if (n.signum() == 0) throw new Fail("净重不能为0！");
        if (n.compareTo(BigDecimal.valueOf(200)) > 0) throw new Fail("输入的净重不能大于200");
        Receiver rc = receiver(w.ReceiverId);
        if ((rc == null || !rc.overHundred) && n.compareTo(BigDecimal.valueOf(100)) >= 0) throw new Fail("填写的数字需小于100");
        e.SendGrossWeight = net;
        e.SendTareWight = tare;
        e.ChangedBy = r.s("PDAName");
        if ("1".equals(r.s("successFlag"))) e.Status = Math.max(e.Status, 2);
        w.SendGross = net;
        reach(w, 2);
        w.LatestInfo = "矿发量" + net + w.unit;
        return ok(net, "提交成功");
    }

    /** Pound-slip picture in, the weighbridge record of that waybill out. */
    private Object poundSlip(Req r) {
        Elec e = elecOf(r);
        if (r.files.isEmpty()) return alt(400, "请上传磅单照片", null);
        if (e == null || e.poundSlip == null) return alt(404, "未识别到磅单信息", null);
        e.slipPic = st.save(r.files.get(0));
        return alt(200, "识别成功", e.poundSlip);
    }

    // ---- scanned orders ----
    private Order order(Req r) {
        Order o = st.orders.stream().filter(x -> x.orderNo.equals(r.s("orderNo"))).findFirst().orElse(null);
        return o == null || (!r.s("shipperId").isEmpty() && !r.s("shipperId").equals(o.shipperId)) ? null : o;
    }

    /** status 0: contract expired; 2: no transport assigned today; 1: open today (torStart..torEnd). */
    private int orderStatus(Order o) {
        if (Store.at(o.endTime).isBefore(LocalDateTime.now())) return 0;
        return o.assignedToday ? 1 : 2;
    }

    private JsonObject orderView(Order o) {
        JsonObject v = GSON.toJsonTree(o).getAsJsonObject();
        v.remove("areas");
        v.remove("assignedToday");
        LocalDate today = LocalDate.now();
        v.addProperty("status", orderStatus(o));
        v.addProperty("torStartTime", o.assignedToday ? today.atStartOfDay().format(Store.SPACE) : "");
        v.addProperty("torEndTime", o.assignedToday ? today.atTime(23, 59, 59).format(Store.SPACE) : "");
        return v;
    }

    /** Takes the order: the truck gets a new waybill from the order's loading area. */
    private Object takeOrder(Req r) {
        Order o = order(r);
        if (o == null) return orderResp(404, "订单不存在");
        if (orderStatus(o) == 0) return orderResp(400, "当前二维码对应订单合同已失效");
        if (orderStatus(o) == 2) return orderResp(400, "当前二维码对应订单未分配今日运输订单");
        Store.Area area = o.areas.stream().filter(a -> a.id == r.i("conOrderAreaID", -1)).findFirst().orElse(null);
        if (area == null) return orderResp(400, "请选择装货区域");
        Car c = st.carByPlate(r.s("truckNo"));
        if (c == null || !r.user.cars.contains(c.Id)) return orderResp(400, "车辆不存在");
        if (st.executing(c.Id) != null) return orderResp(400, "该车辆有未完成的运单");
        Waybill w = new Waybill();
        w.DId = st.id();
        w.DispatchSN = "YD" + w.DId;
        w.OrderSN = o.orderNo;
        w.CarId = c.Id;
        w.DriverId = r.user.ID;
        w.ShipperId = Integer.parseInt(o.shipperId);
        w.ShipperName = o.shipperName;
        w.SName = st.corp(r.user.CorpID).CorpName;
        w.ProductName = o.productName;
        w.ConsignerName = o.sendName;
        w.ConsignerAreaName = area.areaName;
        w.ReceiverAreaName = o.receiverName;
        w.ReceiverName = o.receiverName;
        w.ReceiverId = o.receiverId;
        w.CreateTime = Store.now();
        w.LatestInfo = "抢单成功";
        st.waybills.add(w);
        return orderResp(200, "抢单成功，运单号" + w.DispatchSN);
    }

    private static Map<String, Object> orderResp(int code, String msg) { return obj("code", code, "success", code == 200, "msg", msg); }

    // ---- payments: a QR code / app-pay request is issued, nothing ever marks it paid ----
    private Map<String, String> payRecord(String key) {
        // In this stub the code_url and prepay id are cut from a local MD5 of the key and the
        // clock, and their status is fixed at "2". In WeChat Pay, the unified-order call issues
        // both the prepay id and the code_url.
        return st.pays.computeIfAbsent(key, k -> {
            String h = md5(k + System.nanoTime());
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "2");
            m.put("code_url", "weixin://wxpay/bizpayurl?pr=" + h.substring(0, 10));
            m.put("prepayid", "wx" + h.substring(0, 28));
            return m;
        });
    }

    private Map<String, Object> appPay(Map<String, String> rec, Req r) {
        Store.Corp corp = st.corp(r.user.CorpID);
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // This stub signs the app-pay fields with MD5 alone. WeChat Pay's MD5 signature instead
        // appends "&key=" and the merchant's API key to the sorted fields before hashing.
        String sign = md5("appid=" + corp.wechatAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + corp.wechatMchId
                + "&prepayid=" + rec.get("prepayid") + "&timestamp=" + stamp).toUpperCase();
        return obj("status", rec.get("status"), "appid", corp.wechatAppId, "partnerid", corp.wechatMchId, "prepayid", rec.get("prepayid"),
                "noncestr", nonce, "timestamp", stamp, "sign", sign);
    }

    /** The payment platform must be up; down, every payment request answers HTTP 503 "FAIL". */
    private void payPlatform() {
        if (st.payDown) throw new StubServer.HttpFail(503, "FAIL");
    }

    /** Bare PayResp: status "0" paid, "1" failed, "2" not paid yet. */
    private Object payResp(Req r, boolean code, boolean app) {
        payPlatform();
        Waybill w = st.bySn(r.s("dispatchSn"));
        if (w == null || !r.user.cars.contains(w.CarId)) return obj("status", "1", "return_code", "FAIL", "return_msg", "运单不存在");
        Map<String, String> rec = payRecord(w.DispatchSN);
        if (app) return appPay(rec, r);
        return code ? obj("status", rec.get("status"), "code_url", rec.get("code_url")) : obj("status", rec.get("status"));
    }

    private Lot lot(Req r) {
        return st.parkingLots.stream().filter(l -> l.id.equals(r.s("parkingLotId"))).findFirst().orElse(null);
    }

    /** data is a JSON string: StopBean {code_url, status} or, for app pay, a PayResp. */
    private Object parking(Req r, boolean app) {
        payPlatform();
        Lot l = lot(r);
        if (l == null) return alt(404, "停车场不存在", null);
        if (r.s("vehicleNumber").isEmpty()) return alt(400, "车牌号不能为空", null);
        Map<String, String> rec = payRecord(l.id + "/" + r.s("vehicleNumber"));
        Object data = app ? appPay(rec, r) : obj("code_url", rec.get("code_url"), "status", rec.get("status"));
        return alt(200, l.name + " 停车费" + l.fee + "元", GSON.toJson(data));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

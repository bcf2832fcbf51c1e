// Stand-in for the app's backend: account, update check, cars, messages, notices and feedback endpoints; and for
// the SMS gateway that texts password-reset codes (printed on the console).
package stubserver;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Bank;
import stubserver.Store.Car;
import stubserver.Store.Feedback;
import stubserver.Store.Msg;
import stubserver.Store.Notice;
import stubserver.Store.User;

import static stubserver.StubServer.dec;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store st;

    AccountApi(Store st) { this.st = st; }

    void routes(StubServer s) {
        s.route("User/Login", this::login);
        s.route("ChangeUserPwd", this::changePwd);
        s.route("User/GetVerifyCode", this::verifyCode);
        s.route("User/FindPwd", this::findPwd);
        s.route("ImgUpload", this::avatar);
        s.route("Driver/GetDriverInfo", this::driverInfo);
        s.route("Driver/SaveDriverInfo", this::saveDriverInfo);
        s.route("CheckForUpdate", this::checkForUpdate);
        s.route("Version/CheckForNewUpdate", this::newUpdate);
        s.route("Home/GetCarsList", r -> ok(cars(r.user)));
        s.route("Notice/Subscibe", this::subscribe);
        s.route("CustomerService/GetCustomService", r -> ok(st.corp(r.user.CorpID).hotline));
        s.route("Notice/GetNoticeList", this::messages);
        s.route("Notice/NoticeReadAction", this::readMessage);
        s.route("systemnotice/selectSysNoticeListById", this::systemNotices);
        s.route("CustomerService/Feedback", this::feedback);
        s.route("CustomerService/GetFeedbackList", this::feedbacks);
    }

    private Object login(Req r) {
        User u = st.byLogin(r.s("loginName"));
        if (u == null || !u.pwd.equals(r.s("pwd"))) throw new Fail("用户名或密码错误");
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.mobileMsg = r.s("mobileMsg");
        return ok(obj("ID", u.ID, "Account", u.loginName, "NickName", u.NickName, "Sex", u.Sex, "CorpID", u.CorpID,
                "CorpName", st.corp(u.CorpID).CorpName, "Phone", u.Phone, "UserPic", u.UserPic, "Token", u.token, "Cars", cars(u)), "登录成功");
    }

    private List<Map<String, Object>> cars(User u) {
        return u.cars.stream().map(st::car).map(c -> obj("Id", c.Id, "plateNum", c.plateNum)).collect(Collectors.toList());
    }

    /** Raw HTTP from ModifyPwdActivity: no token; the old password decides. */
    private Object changePwd(Req r) {
        User u = st.user(r.i("userID", -1));
        if (u == null) throw new Fail("用户不存在");
        if (!u.pwd.equals(r.s("oldPwd"))) throw new Fail("原密码错误");
        String pwd = r.s("newPwd1");
        if (pwd.isEmpty()) throw new Fail("新密码不能为空");
        if (!pwd.equals(r.s("newPwd2"))) throw new Fail("两次输入的新密码不一致");
        u.pwd = pwd;
        return obj("Status", 1, "Msg", "修改密码成功");
    }

    /** Stands in for the SMS gateway too: the code it would text to the account's phone is printed on this console. */
    private Object verifyCode(Req r) {
        User u = st.byLogin(r.s("loginName"));
        if (u == null) throw new Fail("用户不存在");
        if (!u.Phone.equals(r.s("phone"))) throw new Fail("手机号与账号不符");
        u.code = String.format("%06d", RANDOM.nextInt(1000000));
        System.out.println("SMS to " + u.Phone + ": 您的验证码是" + u.code);
        return ok("", "验证码已发送");
    }

    /** No token: the code texted to the account's phone decides; it serves once. */
    private Object findPwd(Req r) {
        User u = st.byLogin(r.s("loginName"));
        if (u == null) throw new Fail("用户不存在");
        if (!u.Phone.equals(r.s("phone"))) throw new Fail("手机号与账号不符");
        if (u.code == null || !u.code.equals(r.s("code"))) throw new Fail("验证码错误");
        if (r.s("newPwd").isEmpty()) throw new Fail("新密码不能为空");
        u.pwd = r.s("newPwd");
        u.code = null;
        return ok("", "密码重置成功，请重新登录");
    }

    /** Avatar upload: the first file part (or a bare body) becomes the user's UserPic. */
    private Object avatar(Req r) {
        StubServer.Upload up = r.files.isEmpty() ? null : r.files.get(0);
        if (up == null && r.body.length > 0 && r.p.isEmpty()) {
            up = new StubServer.Upload();
            up.filename = "avatar.jpg";
            up.data = r.body;
        }
        if (up == null) throw new Fail("没有上传的图片");
        r.user.UserPic = st.save(up);
        return ok(r.user.UserPic, "上传成功");
    }

    private Object driverInfo(Req r) {
        User u = r.user;
        Bank b = u.bank != null ? u.bank : new Bank();
        return ok(obj("Id", String.valueOf(u.ID), "CorpID", u.CorpID, "Name", b.Name != null ? b.Name : u.NickName,
                "PhoneNumber", b.PhoneNumber != null ? b.PhoneNumber : u.Phone, "Account", nz(b.Account),
                "AccountHolderName", nz(b.AccountHolderName), "AccountHolderIDCardNumber", nz(b.AccountHolderIDCardNumber)));
    }

    private Object saveDriverInfo(Req r) {
        String id = r.s("Id");
        if (!id.isEmpty() && !id.equals(String.valueOf(r.user.ID))) throw new Fail("只能修改本人的信息");
        String account = r.s("Account");
        if (!account.isEmpty() && !account.matches("\\d{16,21}")) throw new Fail("银行卡号有误,请修改");
        Bank b = new Bank();
        b.Name = r.s("Name");
        b.PhoneNumber = r.s("PhoneNumber");
        b.Account = account;
        b.AccountHolderName = r.s("AccountHolderName");
        b.AccountHolderIDCardNumber = r.s("AccountHolderIDCardNumber");
        r.user.bank = b;
        return obj("Status", 1, "Msg", "保存成功");
    }

    private boolean updateOffered(String currentVer) {
        return st.update.UpdateFlag == 1 && newer(st.update.version, currentVer);
    }

    private Object checkForUpdate(Req r) {
        boolean on = updateOffered(r.s("currentVer"));
        return ok(obj("UpdateFlag", on ? 1 : 0, "ForceFlag", on ? st.update.ForceFlag : 0,
                "newFeature", on ? st.update.newFeature : "", "appLink", on ? st.base + "files/DriverApp.apk" : ""));
    }

    /** Old update check: Status 1 with the download URL, else Status 0 with an empty Msg. */
    private Object newUpdate(Req r) {
        return updateOffered(r.s("softWareVesion")) ? ok(st.base + "files/DriverApp.apk", st.update.newFeature) : obj("Status", 0, "Msg", "");
    }

    /** True when version a is later than b (dotted numbers; an unreadable b counts as older). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? digits(x[i]) : 0, q = i < y.length ? digits(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
    }

    /** carNum arrives encoded twice (by the app, then by Retrofit). */
    private Object subscribe(Req r) {
        Car c = st.carByPlate(dec(r.s("carNum")));
        if (c == null || !r.user.cars.contains(c.Id)) throw new Fail("车辆不存在");
        r.user.subscribedCar = c.Id;
        return ok(c.plateNum, "订阅成功");
    }

    private List<Msg> messagesOf(User u) {
        return st.messages.stream().filter(m -> m.UserID == u.ID)
                .sorted(Comparator.comparing((Msg m) -> m.CreateTime).reversed()).collect(Collectors.toList());
    }

    private Object messages(Req r) {
        String key = r.s("keyWord");
        List<Msg> all = messagesOf(r.user).stream()
                .filter(m -> key.isEmpty() || m.ESBMsg.MsgTitle.contains(key) || m.ESBMsg.MsgContent.contains(key)).collect(Collectors.toList());
        return list(page(all, r), r);
    }

    /** Marks a message read; Data = the user's unread count left. */
    private Object readMessage(Req r) {
        int id = r.i("messageId", -1);
        Msg m = messagesOf(r.user).stream().filter(x -> x.MsgID == id).findFirst().orElseThrow(() -> new Fail("消息不存在"));
        if (m.IsReaded != 1) {
            m.IsReaded = 1;
            m.ReadTime = Store.now();
        }
        return ok((int) messagesOf(r.user).stream().filter(x -> x.IsReaded != 1).count(), "保存成功");
    }

    /** JSON {state, currentPage, pageSize, publishTarget} in, {success, msg, data[]} out; data is never null. */
    private Object systemNotices(Req r) {
        int pageNo = Math.max(1, r.i("currentPage", 1)), size = r.i("pageSize", 10);
        if (size <= 0) size = 10;
        List<Notice> all = st.notices.stream()
                .filter(n -> r.s("state").isEmpty() || String.valueOf(n.state).equals(r.s("state")))
                .filter(n -> r.s("publishTarget").isEmpty() || String.valueOf(n.publishTarget).equals(r.s("publishTarget")))
                .sorted(Comparator.comparing((Notice n) -> n.publishTime).reversed()).collect(Collectors.toList());
        List<Notice> data = all.stream().skip((long) (pageNo - 1) * size).limit(size).collect(Collectors.toList());
        return obj("success", true, "msg", data.isEmpty() ? "暂无系统公告" : "", "total", all.size(), "data", data);
    }

    private Object feedback(Req r) {
        String detail = r.s("detailContent");
        if (detail.isEmpty()) throw new Fail("意见和反馈内容不能为空");
        Feedback f = new Feedback();
        f.Id = st.id();
        f.UserID = r.user.ID;
        f.Detail = detail;
        f.Mobile = r.s("mobileNum");
        f.HappenTime = Store.time(r.s("happenTime"));
        f.PicPath = String.join(";", st.saveAll(r.files));
        st.feedbacks.add(f);
        return ok(String.valueOf(f.Id), "反馈成功");
    }

    private Object feedbacks(Req r) {
        List<Feedback> all = st.feedbacks.stream().filter(f -> f.UserID == r.user.ID).filter(f -> Store.range(r).test(f.HappenTime))
                .sorted(Comparator.comparing((Feedback f) -> f.HappenTime).reversed()).collect(Collectors.toList());
        return list(page(all, r), r);
    }

    private static String nz(String s) { return s == null ? "" : s; }
}

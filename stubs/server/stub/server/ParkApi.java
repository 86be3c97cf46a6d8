// Stand-in for the app's server: the methods of xdpark-api-service/v1/service, worked from one data file
// (stubs/data/park/park-data.json) whose state changes stay for the run.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.Md5Utils;
import com.zenvetia.nbcloudpark.utils.ParkingFeeCalculator;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ParkApi {
    static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";
    /** Requests of these names are encrypted with the default key and need no session (ApiClient.buildRequest). */
    static final List<String> DEFAULT_KEY_NAMES = Arrays.asList("getKey", "getCarouselList", "getParkpotListByGps",
            "getParkpotFreeCountList", "versionCheck", "isRegedit");
    private static final Gson GSON = new Gson();
    final JsonObject db;
    final File dir, uploads;
    final Map<Integer, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextSession = 1000 + random.nextInt(9000);
    String fileName;
    byte[] file;

    ParkApi(String json, File dir) throws Exception {
        this.db = GSON.fromJson(json, JsonObject.class);
        this.dir = dir;
        this.uploads = Files.createTempDirectory("stubserver-upload").toFile();
        uploads.deleteOnExit();
        // a parked vehicle's "parkminutes" becomes a park time that many minutes before the start
        for (JsonElement v : db.getAsJsonArray("vehicles")) {
            JsonElement minutes = v.getAsJsonObject().remove("parkminutes");
            if (minutes != null) {
                v.getAsJsonObject().addProperty("parktimestr", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - minutes.getAsLong() * 60000));
            }
        }
    }

    /** One request of ApiClient.buildRequest in, one BaseResponse out. */
    String service(String body, String base) {
        String key = DEFAULT_KEY;
        try {
            JsonObject route = GSON.fromJson(body, JsonObject.class);
            String name = str(route, "name");
            String data = str(route, "data");
            if (!Md5Utils.md5(data).equals(str(route, "md5"))) {
                return answer(1, 0, "数据校验失败", null, key, base);
            }
            boolean byDefaultKey = DEFAULT_KEY_NAMES.contains(name);
            int session = route.get("session").getAsInt();
            key = byDefaultKey ? DEFAULT_KEY : sessions.get(session);
            String plain = key == null ? null : CryptoUtils.decrypt(data, key);
            if (plain == null) {
                return answer(1, byDefaultKey ? 0 : 1, byDefaultKey ? "数据解密失败" : "会话已失效，请重新获取密钥", null, DEFAULT_KEY, base);
            }
            return answer(0, 0, "成功", call(name, GSON.fromJson(plain, JsonObject.class), session), key, base);
        } catch (Fail f) {
            return answer(1, f.code, f.getMessage(), null, key, base);
        } catch (Exception e) {
            return answer(1, 0, "请求有误: " + e, null, key, base);
        }
    }

    private JsonElement call(String name, JsonObject p, int session) throws Exception {
        String mobile = str(p, "mobilenum");
        JsonObject account = null;
        for (JsonElement a : db.getAsJsonArray("accounts")) {
            if (!mobile.isEmpty() && mobile.equals(str(a.getAsJsonObject(), "mobilenum"))) {
                account = a.getAsJsonObject();
            }
        }
        switch (name) {
            case "getKey": {
                // a pin (the saved verification code) must be the code sendVerifyCode made for the number
                if (!str(p, "pin").isEmpty() && !str(p, "pin").equals(codes.get(mobile))) {
                    throw new Fail(0, "验证码错误");
                }
                String key = String.format("%032x", new BigInteger(128, random));
                sessions.put(nextSession, key);
                return obj("sessionkey", key, "sessionid", nextSession++, "servertime", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            }
            case "getCarouselList":
                return list(db.getAsJsonArray("carousel"));
            case "getActivityNow": {
                JsonObject activity = copy(db.get("activity"));
                activity.addProperty("is_join", ((JsonArray) activity.remove("joined")).contains(new JsonPrimitive(mobile)) ? "1" : "0");
                return activity;
            }
            case "getVehicleList": {
                JsonArray vehicles = new JsonArray();
                int warn = 0;
                for (JsonElement plate : account == null ? new JsonArray() : account.getAsJsonArray("plates")) {
                    JsonObject v = vehicle(plate.getAsString());
                    vehicles.add(v);
                    warn += v.get("repaycount").getAsInt();
                }
                JsonObject out = list(vehicles);
                out.addProperty("repaycount_warn", warn);
                return out;
            }
            case "getParkpotListByGps": {
                double lat = num(p, "latitude"), lon = num(p, "longitude"), distance = num(p, "distance");
                List<JsonObject> near = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("lots")) {
                    JsonObject lot = copy(e);
                    long d = Math.round(metres(lat, lon, num(lot, "baidula"), num(lot, "baidulo")));
                    if (d <= distance && (str(p, "parkpottype").isEmpty() || str(p, "parkpottype").equals(str(lot, "parkpottype")))) {
                        lot.addProperty("distance", d);
                        near.add(lot);
                    }
                }
                near.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
                return list(GSON.toJsonTree(near).getAsJsonArray());
            }
            case "settingAutoPaySwitch":
                registered(bound(account(account), p)).addProperty("isautopay", str(p, "autopay"));
                return null;
            case "unBindVehicle":
                account(account).getAsJsonArray("plates").remove(new JsonPrimitive(bound(account, p)));
                return null;
            case "signIn": {
                String today = time("yyyy-MM-dd", System.currentTimeMillis());
                if (today.equals(str(account(account), "signdate"))) {
                    throw new Fail(0, "今日已签到");
                }
                int score = db.get("signscore").getAsInt();
                account.addProperty("points", account.get("points").getAsInt() + score);
                account.addProperty("signdate", today);
                return obj("score", score);
            }
            case "getAccountInfo": {
                JsonObject user = copy(account(account));
                user.remove("plates");
                user.addProperty("is_sign", time("yyyy-MM-dd", System.currentTimeMillis()).equals(str(user.remove("signdate"))) ? "1" : "0");
                return user;
            }
            case "saveAccountInfo":
                for (String k : new String[]{"nickname", "sex", "birthday"}) {
                    if (p.has(k)) {
                        account(account).add(k, p.get(k));
                    }
                }
                return null;
            case "settingSwitch":
                account(account).addProperty("messagepush", Integer.parseInt(str(p, "messagepush")));
                account.addProperty("sms", Integer.parseInt(str(p, "sms")));
                account.addProperty("preferentialpay", str(p, "preferentialpay"));
                return null;
            case "logout":
                sessions.remove(session);
                return null;
            case "versionCheck":
                return db.get("version");
            case "getParkInfoByHphm": {
                JsonObject v = registered(str(p, "hphm")) == null ? null : vehicle(str(p, "hphm"));
                return v != null ? v : obj("hphm", str(p, "hphm"), "hpzl", str(p, "hpzl"), "parkstate", "0");
            }
            case "getBusinessListByHphm": {
                List<JsonElement> records = new ArrayList<>();
                for (JsonElement r : db.getAsJsonArray("arrears")) {
                    if (str(r.getAsJsonObject(), "hphm").equals(str(p, "hphm")) && (!"1".equals(str(p, "type")) || owed(r.getAsJsonObject()))) {
                        records.add(r);
                    }
                }
                int size = Integer.parseInt(str(p, "pagesize")), from = (Integer.parseInt(str(p, "pagenum")) - 1) * size;
                JsonObject out = new JsonObject();
                out.add("list", GSON.toJsonTree(records.subList(Math.min(from, records.size()), Math.min(from + size, records.size()))));
                out.addProperty("totalcount", records.size());
                out.addProperty("totalpages", (records.size() + size - 1) / size);
                return out;
            }
            case "uploadImage": {
                if (file == null) {
                    throw new Fail(0, "没有上传文件");
                }
                String stored = System.currentTimeMillis() + "_" + fileName.replaceAll("[^\\w.-]", "_");
                Files.write(new File(uploads, stored).toPath(), file);
                new File(uploads, stored).deleteOnExit();
                return obj("url", "/park/upload/" + stored);
            }
            case "sendVerifyCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("stub server: verification code for " + mobile + ": " + code);
                return null;
            }
            case "carVerify": {
                JsonObject v = registered(bound(account(account), p));
                String vcode = str(p, "vcode"), frame = str(p, "carframe").toUpperCase();
                if (!vcode.isEmpty() ? !vcode.equals(codes.get(mobile)) : frame.length() < 6 || !str(v, "carframe").endsWith(frame)) {
                    throw new Fail(0, !vcode.isEmpty() ? "验证码错误" : "车架号不符");
                }
                codes.remove(mobile);
                v.addProperty("authenticatedstate", "1");
                return null;
            }
            default:
                throw new Fail(0, "未知接口: " + name);
        }
    }

    private String answer(int result, int errorcode, String description, JsonElement data, String key, String base) {
        JsonObject out = obj("result", result, "errorcode", errorcode, "description", description);
        if (data != null) {
            // paths of the served files become urls on the host the request came to
            out.addProperty("data", CryptoUtils.encrypt(data.toString().replace("\"/park/", "\"" + base + "/park/"), key));
        }
        return out.toString();
    }

    private JsonObject account(JsonObject account) throws Fail {
        if (account == null) {
            throw new Fail(2, "用户登录信息已过期，请重新登录");
        }
        return account;
    }

    private String bound(JsonObject account, JsonObject p) throws Fail {
        if (!account.getAsJsonArray("plates").contains(new JsonPrimitive(str(p, "hphm")))) {
            throw new Fail(0, "该车辆未绑定");
        }
        return str(p, "hphm");
    }

    private JsonObject registered(String hphm) {
        for (JsonElement v : db.getAsJsonArray("vehicles")) {
            if (hphm.equals(str(v.getAsJsonObject(), "hphm"))) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    /** The vehicle as the app sees it: without its frame number, with its time parked and fee so far and its count of unpaid records. */
    private JsonObject vehicle(String hphm) throws Exception {
        JsonObject v = copy(registered(hphm));
        v.remove("carframe");
        if ("1".equals(str(v, "parkstate"))) {
            Date parked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(v, "parktimestr")), now = new Date();
            long seconds = (now.getTime() - parked.getTime()) / 1000;
            v.addProperty("hodingsecond", seconds);
            v.addProperty("hodingtime", seconds / 60);
            // the fee so far by the app's own rules (as its screens recompute it), never below what was paid
            int fee = ParkingFeeCalculator.calculateFeeWithGrace(str(v, "ratetype"), parked, now, hphm, v.get("is_charging").getAsBoolean());
            v.addProperty("paymenttotal", Math.max(fee, v.get("payment").getAsInt() + v.get("paypreferential").getAsInt()));
        }
        int owed = 0;
        for (JsonElement r : db.getAsJsonArray("arrears")) {
            owed += hphm.equals(str(r.getAsJsonObject(), "hphm")) && owed(r.getAsJsonObject()) ? 1 : 0;
        }
        v.addProperty("repaycount", owed);
        return v;
    }

    private static boolean owed(JsonObject r) {
        return r.get("paymenttotal").getAsInt() > r.get("payment").getAsInt() + r.get("paypreferential").getAsInt();
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject list(JsonArray items) {
        JsonObject out = new JsonObject();
        out.addProperty("totalcount", items.size());
        out.add("list", items);
        return out;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject copy(JsonElement e) {
        return GSON.fromJson(e, JsonObject.class);
    }

    private static String str(JsonObject o, String k) {
        return str(o.get(k));
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String k) {
        return Double.parseDouble(str(o, k));
    }

    private static String time(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

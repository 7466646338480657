// Part of the stand-in server (stubs.server.StandInServer): the app server (HttpServices and the raw calls on BuildType.getBaseUrl).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;
import stubs.server.Store.Account;
import stubs.server.Store.Order;
import stubs.server.Store.Product;
import stubs.server.Store.Quota;
import stubs.server.Store.Share;

/**
 * User info and quotas, consumption, OSS token and endpoint, products, orders (never paid here:
 * billing is not available), invitation codes, share links, the sync store, feedback, avatars,
 * the update check, the push-photo flag and the price table.
 */
final class AppService {
    static final int INVITATION_REWARD_DAYS = 7;
    static final int QUOTA_USED_UP = 1039;
    static final int ORDER_NOT_PAID = 1001;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final Gson GSON = new Gson();

    private final Store store;

    AppService(Store store) {
        this.store = store;
    }

    Reply handle(Call call, String baseUrl) {
        synchronized (store) {
            String path = call.path;
            if (path.startsWith("v3/public/photo/")) {
                byte[] photo = store.photos.get(path.substring("v3/public/photo/".length()));
                return photo == null ? null : new Reply(200, "image/png", photo);
            }
            switch (path) {
                case "v3/saomiao/serverTime":
                    return Reply.ok(now());
                case "v3/endpoint": {
                    Map<String, Object> channel = new LinkedHashMap<>();
                    channel.put("channel", "scanpro");
                    channel.put("bucketName", "changer-saomiao");
                    channel.put("endPoint", baseUrl + "oss");
                    return Reply.ok(channel);
                }
                case "v3/saomiao/apptoken":
                    return ossToken(call.param("clientId"));
                case "v3/User/products":
                case "v3/User/product/list":
                    return products();
                case "v3/public/preValidateShareFileLink":
                    return validateShare(call.param("groupId"));
                case "v3/public/checkUpdate":
                    return checkUpdate(baseUrl);
                case "v3/public/apk":
                    return store.release.apk == null ? null : new Reply(200, "application/vnd.android.package-archive", store.release.apk);
                case "v3/public/pushPhoto": {
                    Map<String, Object> flag = new LinkedHashMap<>();
                    flag.put("getPhoto", 0);
                    return Reply.json(flag);
                }
                case "v3/public/price":
                    return Reply.json(priceTable());
                case "czur_scanner/v1/uploadFailureFiles.do":
                    store.feedback.add(call.param("email") + ": " + call.param("content"));
                    StandInServer.log("feedback from " + call.param("email") + ": " + call.param("content"));
                    return Reply.ok("");
                default:
                    return userCall(call, baseUrl);
            }
        }
    }

    /** The calls for one user, who must be signed in (U-ID/T-ID, or T-ID with the id as parameter). */
    private Reply userCall(Call call, String baseUrl) {
        String userId = call.params.containsKey("userId") ? call.param("userId")
                : call.params.containsKey("u_id") ? call.param("u_id") : call.header("U-ID");
        Account account = store.find(userId);
        boolean known = true;
        switch (call.path) {
            case "v3/User/info": case "v1/user/info": case "v3/saomiao/consumption": case "v3/User/invitation":
            case "v3/User/order": case "v3/User/payCallback": case "v3/saomiao/getByTime":
            case "v3/saomiao/getFileSize": case "v3/saomiao/synchronous": case "v3/saomiao/createShareFileLink":
            case "v3/User/uploadPhoto":
                break;
            default:
                known = false;
        }
        if (!known) {
            return null;
        }
        if (account == null) {
            return Reply.fail(1018, "no such user");
        }
        if (account.token == null || !account.token.equals(call.header("T-ID"))) {
            return Reply.fail(1002, "token expired");
        }
        switch (call.path) {
            case "v3/User/info":
                return Reply.ok(userAllInfo(account));
            case "v1/user/info": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", account.id);
                info.put("name", account.name);
                info.put("email", account.email);
                info.put("mobile", account.mobile);
                info.put("photo", account.photo);
                return Reply.ok(info);
            }
            case "v3/saomiao/consumption":
                return consume(account, call.param("function"));
            case "v3/User/invitation":
                return invitation(account, call.param("code"));
            case "v3/User/order":
                return createOrder(account, call.param("productId"), call.param("payWay"));
            case "v3/User/payCallback":
                return payCallback(account, call.param("orderId"));
            case "v3/saomiao/getByTime":
                return syncSince(account, call.param("synTime"));
            case "v3/saomiao/getFileSize":
                return fileSizes(account, call.body);
            case "v3/saomiao/synchronous":
                return synchronous(account, call.body);
            case "v3/saomiao/createShareFileLink":
                return createShare(account, call.body, baseUrl);
            default:
                return uploadPhoto(account, call.files.get("file"), baseUrl);
        }
    }

    private Map<String, Object> userAllInfo(Account account) {
        boolean vip = account.isVip();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", Integer.parseInt(account.id));
        info.put("email", account.email);
        info.put("mobile", account.mobile);
        info.put("name", account.name);
        info.put("photo", account.photo);
        info.put("userType", account.isSvip() ? "svip" : vip ? "vip" : "normal");
        info.put("isVip", vip);
        info.put("vipEndOn", account.vipEndMillis == 0 ? "" : date(account.vipEndMillis));
        info.put("svipEndOn", account.svipEndMillis == 0 ? "" : date(account.svipEndMillis));
        info.put("isInvitate", account.invited);
        info.put("invitationCode", account.invitationCode);
        info.put("invitationCount", account.invitationCount);
        info.put("usages", account.usages());
        info.put("usagesLimit", account.usagesLimit());
        info.put("remainingPdf", account.remaining.get("pdf"));
        info.put("totalPdf", Quota.PDF.initial);
        info.put("remainingOcr", account.remaining.get("ocr"));
        info.put("totalOcr", Quota.OCR.initial);
        info.put("remainingHandwriting", account.remaining.get("handwriting"));
        info.put("remainingHandwritingNormal", account.remaining.get("handwritingNormal"));
        info.put("totalHandwriting", vip ? Quota.HANDWRITING_VIP.initial : Quota.HANDWRITING_NORMAL.initial);
        info.put("remainingHighCertificate", account.remaining.get("highCertificate"));
        info.put("totalCertificate", Quota.CERTIFICATE.initial);
        info.put("remainingCloudocrVip", account.remaining.get("cloudocrVip"));
        info.put("remainingCloudocrNormal", account.remaining.get("cloudocrNormal"));
        info.put("totalCloudocr", vip ? Quota.CLOUD_OCR_VIP.initial : Quota.CLOUD_OCR_NORMAL.initial);
        long vipLeft = Math.max(account.vipEndMillis, account.svipEndMillis) - System.currentTimeMillis();
        info.put("remainingVip", vipLeft > 0 ? (int) ((vipLeft + DAY_MILLIS - 1) / DAY_MILLIS) : 0);
        return info;
    }

    /** Takes one use of a function; VIP members export PDFs and run OCR without a count. */
    private Reply consume(Account account, String function) {
        boolean vip = account.isVip();
        String key;
        switch (function) {
            case "pdf": case "ocr":
                if (vip) {
                    return Reply.ok("unlimited");
                }
                key = function;
                break;
            case "highCertificate":
                key = function;
                break;
            case "handwriting":
                key = vip ? "handwriting" : "handwritingNormal";
                break;
            case "cloudocr":
                key = vip ? "cloudocrVip" : "cloudocrNormal";
                break;
            default:
                return Reply.fail(1017, "unknown function " + function);
        }
        int left = account.remaining.get(key);
        if (left <= 0) {
            return Reply.fail(QUOTA_USED_UP, function + " used up");
        }
        account.remaining.put(key, left - 1);
        return Reply.ok(String.valueOf(left - 1));
    }

    /** Another account's code, once per account; the reward days come back, VIP is left alone. */
    private Reply invitation(Account account, String code) {
        Account inviter = store.invitationCodeOwner(code);
        if (inviter == null || inviter == account) {
            return Reply.fail(1065, "invalid invitation code");
        }
        if (account.invited) {
            return Reply.fail(1066, "invitation already used");
        }
        account.invited = true;
        inviter.invitationCount++;
        return Reply.ok(String.valueOf(INVITATION_REWARD_DAYS));
    }

    private Reply products() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product product : Product.values()) {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("productId", product.productId);
            model.put("name", product.name);
            model.put("price", product.price);
            model.put("showPrice", product.showPrice);
            model.put("type", 1);
            model.put("vipType", product.vipType);
            list.add(model);
        }
        return Reply.ok(list);
    }

    private Reply createOrder(Account account, String productId, String payWay) {
        Product product = Product.byId(productId);
        if (product == null || !(payWay.equals("Alipay") || payWay.equals("Wechat"))) {
            return Reply.fail(1017, "unknown product or pay way");
        }
        Order order = new Order("SM" + System.currentTimeMillis() + store.orders.size(), account.id, product, payWay);
        store.orders.put(order.orderId, order);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("orderId", order.orderId);
        if (payWay.equals("Wechat")) {
            model.put("appid", "scanpro");
            model.put("partnerid", "scanpro");
            model.put("prepayid", order.orderId);
            model.put("noncestr", Store.randomKey());
            model.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            model.put("sign", Store.randomKey());
        } else {
            model.put("alipayResponse", "out_trade_no=" + order.orderId + "&total_amount=" + product.price
                    + "&subject=" + product.productId);
        }
        return Reply.ok(model);
    }

    /** Grants the membership of a paid order; billing never pays here, so orders answer unpaid. */
    private Reply payCallback(Account account, String orderId) {
        Order order = store.orders.get(orderId);
        if (order == null || !order.userId.equals(account.id)) {
            return Reply.fail(1017, "no such order");
        }
        if (!order.paid) {
            return Reply.fail(ORDER_NOT_PAID, "order not paid");
        }
        long from = Math.max(System.currentTimeMillis(), order.product.vipType == 1 ? account.svipEndMillis : account.vipEndMillis);
        if (order.product.vipType == 1) {
            account.svipEndMillis = from + order.product.days * DAY_MILLIS;
        } else {
            account.vipEndMillis = from + order.product.days * DAY_MILLIS;
        }
        store.orders.remove(orderId);
        return Reply.ok(new LinkedHashMap<>());
    }

    private Reply ossToken(String clientId) {
        if (clientId.isEmpty()) {
            return Reply.fail(1017, "clientId missing");
        }
        long expires = System.currentTimeMillis() + 60 * 60 * 1000L;
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("AccessKeyId", "STS." + Store.randomKey().substring(0, 16));
        sts.put("AccessKeySecret", Store.randomKey());
        sts.put("SecurityToken", Store.randomKey() + Store.randomKey());
        sts.put("Expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(expires)));
        sts.put("expirationMillisecond", expires);
        sts.put("status", "200");
        return Reply.ok(sts);
    }

    /** Folders, tags and pages whose synchronousTime is after synTime (all when synTime is empty). */
    private Reply syncSince(Account account, String synTime) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("appFileGroupList", since(account.groups, synTime));
        entity.put("appFileTagList", since(account.tags, synTime));
        entity.put("appScanFileList", since(account.files, synTime));
        entity.put("serverTime", now());
        return Reply.ok(entity);
    }

    private static JsonArray since(Map<String, JsonObject> items, String synTime) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items.values()) {
            String time = item.has("synchronousTime") ? item.get("synchronousTime").getAsString() : "";
            if (synTime.isEmpty() || time.compareTo(synTime) > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /** Stores the posted SyncEntity: each folder, tag and page replaces the one with its id. */
    private Reply synchronous(Account account, String json) {
        JsonObject entity = JsonParser.parseString(json).getAsJsonObject();
        merge(entity, "appFileGroupList", "groupId", account.groups);
        merge(entity, "appFileTagList", "tagId", account.tags);
        merge(entity, "appScanFileList", "fileId", account.files);
        return Reply.ok("");
    }

    private static void merge(JsonObject entity, String list, String idKey, Map<String, JsonObject> into) {
        if (!entity.has(list)) {
            return;
        }
        for (JsonElement element : entity.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("synchronousTime") || item.get("synchronousTime").isJsonNull()) {
                item.addProperty("synchronousTime", now());
            }
            into.put(item.get(idKey).getAsString(), item);
        }
    }

    /** The stored size of each listed page ("0" for pages the server does not hold). */
    private Reply fileSizes(Account account, String json) {
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        List<Map<String, String>> keys = new ArrayList<>();
        if (request.has("keyList")) {
            for (JsonElement element : request.getAsJsonArray("keyList")) {
                String ossKey = element.getAsJsonObject().get("ossKey").getAsString();
                JsonObject file = account.files.get(ossKey);
                Map<String, String> key = new LinkedHashMap<>();
                key.put("ossKey", ossKey);
                key.put("fileSize", file != null && file.has("fileSize") ? file.get("fileSize").getAsString() : "0");
                keys.add(key);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("keyList", keys);
        return Reply.ok(body);
    }

    /** expireType 0/1/2 = one day, seven days, thirty days. */
    private Reply createShare(Account account, String json, String baseUrl) {
        JsonObject model = JsonParser.parseString(json).getAsJsonObject();
        int expireType = model.has("expireType") ? model.get("expireType").getAsInt() : 0;
        int days = expireType == 2 ? 30 : expireType == 1 ? 7 : 1;
        List<String> keys = new ArrayList<>(Arrays.asList(GSON.fromJson(model.get("ossKey"), String[].class)));
        if (keys.isEmpty()) {
            return Reply.fail(1017, "nothing to share");
        }
        String groupId = Store.randomKey().substring(0, 12);
        String password = model.has("password") ? model.get("password").getAsString() : "";
        store.shares.put(groupId, new Share(groupId, account.id, keys, password, System.currentTimeMillis() + days * DAY_MILLIS));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("link", baseUrl + "v3/public/share/" + groupId);
        return Reply.ok(body);
    }

    private Reply validateShare(String groupId) {
        Share share = store.shares.get(groupId);
        if (share == null) {
            return Reply.fail(1017, "no such share");
        }
        return share.expiresAt < System.currentTimeMillis() ? Reply.fail(1019, "share expired") : Reply.ok("");
    }

    /** Avatar upload: the reply code is a string here, as ImageCropActivity reads it. */
    private Reply uploadPhoto(Account account, byte[] file, String baseUrl) {
        if (file == null || file.length == 0) {
            return Reply.envelope("1017", "no file", null);
        }
        String name = account.id + "-" + (store.photos.size() + 1) + ".png";
        store.photos.put(name, file);
        account.photo = baseUrl + "v3/public/photo/" + name;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("photo", account.photo);
        return Reply.envelope("1000", "OK", body);
    }

    private Reply checkUpdate(String baseUrl) {
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("package", store.release.apk == null ? "" : baseUrl + "v3/public/apk");
        release.put("notes", store.release.notes);
        release.put("version", store.release.version);
        release.put("build", store.release.build);
        return Reply.json(release);
    }

    /** The price table: invitation reward texts and the VIP comparison drawn from the quotas. */
    private Map<String, Object> priceTable() {
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("title", "邀请成功");
        invitation.put("daysSuffix", "天奖励");
        invitation.put("promptText", "邀请码已生效");
        invitation.put("buttonText", "确定");
        invitation.put("vipFunction", Arrays.asList("PDF导出不限次数", "云端OCR " + Quota.CLOUD_OCR_VIP.initial + "次",
                "手写识别 " + Quota.HANDWRITING_VIP.initial + "次", "云空间 10GB"));
        List<Map<String, Object>> tables = new ArrayList<>();
        tables.add(table("功能", "PDF导出", "文字识别", "手写识别", "云端OCR", "证件扫描", "云空间"));
        tables.add(table("普通用户", Quota.PDF.initial + "次", Quota.OCR.initial + "次", Quota.HANDWRITING_NORMAL.initial + "次",
                Quota.CLOUD_OCR_NORMAL.initial + "次", Quota.CERTIFICATE.initial + "次", "200MB"));
        tables.add(table("VIP", "不限", "不限", Quota.HANDWRITING_VIP.initial + "次", Quota.CLOUD_OCR_VIP.initial + "次",
                Quota.CERTIFICATE.initial + "次", "10GB"));
        tables.add(table("SVIP", "不限", "不限", Quota.HANDWRITING_VIP.initial + "次", Quota.CLOUD_OCR_VIP.initial + "次",
                Quota.CERTIFICATE.initial + "次", "10GB"));
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("invitationCodeResult", invitation);
        price.put("VIPVSGeneral", tables);
        return price;
    }

    private static Map<String, Object> table(String title, String... rows) {
        Map<String, Object> table = new LinkedHashMap<>();
        table.put("title", title);
        table.put("content", Arrays.asList(rows));
        return table;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}

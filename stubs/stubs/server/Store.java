// Part of the stand-in server (stubs.server.StandInServer): the accounts, codes, orders, share links and sync data it keeps in memory.
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the stand-in server knows; callers lock on it. */
public final class Store {
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, ThirdAccount> thirdAccounts = new LinkedHashMap<>();
    final Map<String, String> resetKeys = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Share> shares = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    Release release = new Release("1.0", 0, "", null);
    private int nextId = 1001;

    /** The account with this id, mobile or email, or null. */
    Account find(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (Account account : accounts) {
            if (login.equals(account.id) || login.equals(account.mobile) || login.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    Account create(String mobile, String email, String password) {
        Account account = new Account(String.valueOf(nextId++), uniqueInvitationCode());
        account.mobile = mobile;
        account.email = email;
        account.password = password;
        account.name = mobile != null ? mobile : email.substring(0, email.indexOf('@'));
        accounts.add(account);
        return account;
    }

    /** Writes a new six-digit code for a mobile number or email address to the log. */
    String sendCode(String target) {
        String value = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(target, new Code(value, System.currentTimeMillis() + CODE_LIFETIME_MILLIS));
        StandInServer.log("verification code for " + target + ": " + value);
        return value;
    }

    /** 1000 when code is the one sent to target and still valid, else 1014 (wrong) or 1033 (expired). */
    int checkCode(String target, String code) {
        Code sent = target == null ? null : codes.get(target);
        if (sent == null || !sent.value.equals(code)) {
            return 1014;
        }
        return sent.expiresAt < System.currentTimeMillis() ? 1033 : 1000;
    }

    static String randomKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            key.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return key.toString();
    }

    private String uniqueInvitationCode() {
        String code;
        do {
            code = randomKey().substring(0, 6).toUpperCase();
        } while (invitationCodeOwner(code) != null);
        return code;
    }

    Account invitationCodeOwner(String code) {
        for (Account account : accounts) {
            if (account.invitationCode.equalsIgnoreCase(code)) {
                return account;
            }
        }
        return null;
    }

    /** A registered user. VIP comes only from a paid order (or a test setting vipEndMillis). */
    public static final class Account {
        public final String id;
        public String mobile;
        public String email;
        public String name;
        public String photo = "";
        public long vipEndMillis;
        public long svipEndMillis;
        String password;
        String token;
        String uKey;
        final String invitationCode;
        boolean invited;
        int invitationCount;
        final Map<String, Integer> remaining = new HashMap<>();
        final Set<String> thirdParties = new HashSet<>();
        final Map<String, JsonObject> groups = new LinkedHashMap<>();
        final Map<String, JsonObject> tags = new LinkedHashMap<>();
        final Map<String, JsonObject> files = new LinkedHashMap<>();

        Account(String id, String invitationCode) {
            this.id = id;
            this.invitationCode = invitationCode;
            for (Quota quota : Quota.values()) {
                remaining.put(quota.key, quota.initial);
            }
        }

        public boolean isVip() {
            return Math.max(vipEndMillis, svipEndMillis) > System.currentTimeMillis();
        }

        public boolean isSvip() {
            return svipEndMillis > System.currentTimeMillis();
        }

        /** Bytes held in the cloud: the sizes of the pages not deleted. */
        long usages() {
            long sum = 0;
            for (JsonObject file : files.values()) {
                boolean deleted = file.has("isDelete") && file.get("isDelete").getAsBoolean();
                if (!deleted && file.has("fileSize")) {
                    sum += file.get("fileSize").getAsLong();
                }
            }
            return sum;
        }

        long usagesLimit() {
            return isVip() ? 10L * 1024 * 1024 * 1024 : 200L * 1024 * 1024;
        }
    }

    /** The per-user counters, with what a new account starts with. */
    enum Quota {
        PDF("pdf", 10), OCR("ocr", 20), HANDWRITING_VIP("handwriting", 100), HANDWRITING_NORMAL("handwritingNormal", 5),
        CERTIFICATE("highCertificate", 5), CLOUD_OCR_VIP("cloudocrVip", 100), CLOUD_OCR_NORMAL("cloudocrNormal", 5);

        final String key;
        final int initial;

        Quota(String key, int initial) {
            this.key = key;
            this.initial = initial;
        }
    }

    static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /** A WeChat/QQ/Weibo identity; accountId is null until it is bound to an account. */
    static final class ThirdAccount {
        final String id;
        final String adapter;
        final String openId;
        String accountId;

        ThirdAccount(String id, String adapter, String openId) {
            this.id = id;
            this.adapter = adapter;
            this.openId = openId;
        }
    }

    static final class Order {
        final String orderId;
        final String userId;
        final Product product;
        final String payWay;
        boolean paid;

        Order(String orderId, String userId, Product product, String payWay) {
            this.orderId = orderId;
            this.userId = userId;
            this.product = product;
            this.payWay = payWay;
        }
    }

    /** The memberships on sale: type 1, vipType 0 = VIP, 1 = SVIP. */
    enum Product {
        VIP_1M("vip_1m", "1个月", 18, 25, 0, 31), VIP_3M("vip_3m", "3个月", 45, 75, 0, 92),
        VIP_12M("vip_12m", "12个月", 148, 300, 0, 366), SVIP_1M("svip_1m", "1个月", 28, 40, 1, 31),
        SVIP_3M("svip_3m", "3个月", 68, 120, 1, 92), SVIP_12M("svip_12m", "12个月", 228, 480, 1, 366);

        final String productId;
        final String name;
        final double price;
        final double showPrice;
        final int vipType;
        final int days;

        Product(String productId, String name, double price, double showPrice, int vipType, int days) {
            this.productId = productId;
            this.name = name;
            this.price = price;
            this.showPrice = showPrice;
            this.vipType = vipType;
            this.days = days;
        }

        static Product byId(String productId) {
            for (Product product : values()) {
                if (product.productId.equals(productId)) {
                    return product;
                }
            }
            return null;
        }
    }

    static final class Share {
        final String groupId;
        final String userId;
        final List<String> ossKeys;
        final String password;
        final long expiresAt;

        Share(String groupId, String userId, List<String> ossKeys, String password, long expiresAt) {
            this.groupId = groupId;
            this.userId = userId;
            this.ossKeys = ossKeys;
            this.password = password;
            this.expiresAt = expiresAt;
        }
    }

    static final class Release {
        final String version;
        final int build;
        final String notes;
        final byte[] apk;

        Release(String version, int build, String notes, byte[] apk) {
            this.version = version;
            this.build = build;
            this.notes = notes;
            this.apk = apk;
        }
    }
}

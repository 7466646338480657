// Part of the stand-in server (stubs.server.StandInServer): the account server (PassportServices) and the ad list.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;
import stubs.server.Store.Account;
import stubs.server.Store.ThirdAccount;

/**
 * Sign-in service: accounts with passwords (the MD5 the app sends), tokens issued at login, codes
 * written to the log, third-party identities bound to accounts. Codes follow MiaoHttpManager's.
 */
final class AccountService {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;

    AccountService(Store store) {
        this.store = store;
    }

    Reply handle(Call call) {
        synchronized (store) {
            String path = call.path;
            if (path.startsWith("v1/public/code/mobile/")) {
                return sendCode(path.substring("v1/public/code/mobile/".length()), true);
            }
            if (path.startsWith("v1/public/find/reset/")) {
                return resetPassword(path.substring("v1/public/find/reset/".length()), call.param("password"));
            }
            switch (path) {
                case "v1/login":
                    return login(call.param("username"), call.param("password"));
                case "v1/public/register/mobile":
                    return register(call.param("mobile"), null, call.param("password"), call.param("code"));
                case "v1/public/register/email":
                    return register(null, call.param("email"), call.param("password"), call.param("code"));
                case "v1/public/code/email":
                    return sendCode(call.param("email"), false);
                case "v2/login":
                    return thirdPartyLogin(call.param("adapter"), call.param("accessToken"), call.param("openId"));
                case "v2/public/check/mobile":
                    return checkThirdParty(call.param("mobile"), call.param("platName"), call.param("code"), 1046, 1047);
                case "v2/public/check/email":
                    return checkThirdParty(call.param("email"), call.param("platName"), call.param("code"), 1048, 1049);
                case "v2/public/third/bind":
                    return bindThirdParty(call.param("thirdAccountId"), call.param("contact"), call.param("code"));
                case "v2/public/tregister/contact":
                    return registerThirdParty(call.param("thirdAccountId"), call.param("contact"), call.param("password"), call.param("code"));
                case "v1/public/find/pwd/code":
                    return store.find(call.param("username")) == null ? Reply.fail(1018, "no such user") : sendCode(call.param("username"), MOBILE.matcher(call.param("username")).matches());
                case "v1/public/find/pwd/check":
                    return findPasswordCheck(call.param("username"), call.param("code"));
                case "v1/account/cancellation/submit":
                    return cancel(call.param("u_id"), call.param("code"));
                case "app/store/ad/list":
                    return adList();
                default:
                    return path.startsWith("v1/account/") ? accountCall(call) : null;
            }
        }
    }

    private Reply login(String username, String password) {
        Account account = store.find(username);
        if (account == null || !account.password.equalsIgnoreCase(password)) {
            return Reply.fail(1004, "wrong user or password");
        }
        return Reply.ok(registerModel(account));
    }

    private Reply register(String mobile, String email, String password, String code) {
        if (mobile != null && !MOBILE.matcher(mobile).matches()) {
            return Reply.fail(1007, "invalid mobile");
        }
        if (email != null && !EMAIL.matcher(email).matches()) {
            return Reply.fail(1008, "invalid email");
        }
        String contact = mobile != null ? mobile : email;
        if (store.find(contact) != null) {
            return Reply.fail(1011, "user exists");
        }
        int checked = store.checkCode(contact, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        store.codes.remove(contact);
        return Reply.ok(registerModel(store.create(mobile, email, password)));
    }

    private Reply sendCode(String target, boolean mobile) {
        if (!(mobile ? MOBILE : EMAIL).matcher(target).matches()) {
            return Reply.fail(mobile ? 1007 : 1008, "invalid " + (mobile ? "mobile" : "email"));
        }
        store.sendCode(target);
        return Reply.ok("");
    }

    private Reply thirdPartyLogin(String adapter, String accessToken, String openId) {
        if (adapter.isEmpty() || accessToken.isEmpty() || openId.isEmpty()) {
            return Reply.fail(1050, "invalid third party");
        }
        ThirdAccount third = null;
        for (ThirdAccount known : store.thirdAccounts.values()) {
            if (known.adapter.equals(adapter) && known.openId.equals(openId)) {
                third = known;
            }
        }
        if (third == null) {
            third = new ThirdAccount("t" + (store.thirdAccounts.size() + 1), adapter, openId);
            store.thirdAccounts.put(third.id, third);
        }
        Account account = store.find(third.accountId);
        if (account != null) {
            return Reply.ok(registerModel(account));
        }
        Map<String, Object> unbound = new LinkedHashMap<>();
        unbound.put("id", third.id);
        unbound.put("isActive", false);
        return Reply.ok(unbound);
    }

    /** 1000 when no account holds the contact (register one), else bound / not bound to this platform. */
    private Reply checkThirdParty(String contact, String platName, String code, int bound, int notBound) {
        int checked = store.checkCode(contact, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        Account account = store.find(contact);
        if (account == null) {
            return Reply.ok("");
        }
        return account.thirdParties.contains(platName) ? Reply.fail(bound, "already bound") : Reply.fail(notBound, "not bound yet");
    }

    private Reply bindThirdParty(String thirdAccountId, String contact, String code) {
        ThirdAccount third = store.thirdAccounts.get(thirdAccountId);
        if (third == null) {
            return Reply.fail(1050, "invalid third party");
        }
        int checked = store.checkCode(contact, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        Account account = store.find(contact);
        if (account == null) {
            return Reply.fail(1018, "no such user");
        }
        store.codes.remove(contact);
        third.accountId = account.id;
        account.thirdParties.add(third.adapter);
        return Reply.ok(registerModel(account));
    }

    private Reply registerThirdParty(String thirdAccountId, String contact, String password, String code) {
        ThirdAccount third = store.thirdAccounts.get(thirdAccountId);
        if (third == null) {
            return Reply.fail(1050, "invalid third party");
        }
        boolean mobile = MOBILE.matcher(contact).matches();
        boolean existed = store.find(contact) != null;
        Reply registered = register(mobile ? contact : null, mobile ? null : contact, password, code);
        Account account = store.find(contact);
        if (!existed && account != null) {
            third.accountId = account.id;
            account.thirdParties.add(third.adapter);
        }
        return registered;
    }

    private Reply findPasswordCheck(String username, String code) {
        Account account = store.find(username);
        if (account == null) {
            return Reply.fail(1018, "no such user");
        }
        int checked = store.checkCode(username, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        store.codes.remove(username);
        String resetKey = Store.randomKey();
        store.resetKeys.put(resetKey, account.id);
        return Reply.ok(resetKey);
    }

    private Reply resetPassword(String resetKey, String password) {
        Account account = store.find(store.resetKeys.remove(resetKey));
        if (account == null) {
            return Reply.fail(1033, "reset key expired");
        }
        account.password = password;
        account.token = null;
        return Reply.ok("");
    }

    private Reply cancel(String userId, String code) {
        Account account = store.find(userId);
        if (account == null) {
            return Reply.fail(1018, "no such user");
        }
        String contact = account.mobile != null && store.codes.containsKey(account.mobile) ? account.mobile : account.email;
        int checked = store.checkCode(contact, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        store.codes.remove(contact);
        store.accounts.remove(account);
        store.thirdAccounts.values().removeIf(third -> account.id.equals(third.accountId));
        return Reply.ok("");
    }

    /** The v1/account calls: signed in by the U-ID and T-ID headers. */
    private Reply accountCall(Call call) {
        Account account = store.find(call.param("u_id"));
        if (account == null) {
            return Reply.fail(1018, "no such user");
        }
        if (account.token == null || !account.id.equals(call.header("U-ID")) || !account.token.equals(call.header("T-ID"))) {
            return Reply.fail(1002, "token expired");
        }
        switch (call.path) {
            case "v1/account/email/bind":
                return changeContact(account, call.param("email"), call.param("code"), null, false);
            case "v1/account/mobile/bind":
                return changeContact(account, call.param("mobile"), call.param("code"), null, true);
            case "v1/account/email/validate":
                return validateContact(account, account.email, call.param("code"));
            case "v1/account/mobile/validate":
                return validateContact(account, account.mobile, call.param("code"));
            case "v1/account/email/change":
                return changeContact(account, call.param("email"), call.param("code"), call.param("u_key"), false);
            case "v1/account/mobile/change":
                return changeContact(account, call.param("mobile"), call.param("code"), call.param("u_key"), true);
            case "v1/account/name/update": {
                account.name = call.param("name");
                Map<String, Object> setting = new LinkedHashMap<>();
                setting.put("name", account.name);
                return Reply.ok(setting);
            }
            case "v1/account/pwd/reset":
                if (!account.password.equalsIgnoreCase(call.param("o_pwd"))) {
                    return Reply.fail(1031, "old password wrong");
                }
                account.password = call.param("n_pwd");
                return Reply.ok("");
            default:
                return null;
        }
    }

    /** Step one of a change: a code sent to the current contact gives the key for step two. */
    private Reply validateContact(Account account, String current, String code) {
        int checked = store.checkCode(current, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        store.codes.remove(current);
        account.uKey = Store.randomKey();
        return Reply.ok(account.uKey);
    }

    /** Binds (uKey null) or changes (uKey from validateContact) the account's mobile or email. */
    private Reply changeContact(Account account, String contact, String code, String uKey, boolean mobile) {
        if (!(mobile ? MOBILE : EMAIL).matcher(contact).matches()) {
            return Reply.fail(mobile ? 1007 : 1008, "invalid contact");
        }
        if (uKey != null && !uKey.equals(account.uKey)) {
            return Reply.fail(1033, "change key expired");
        }
        Account holder = store.find(contact);
        if (holder != null && holder != account) {
            return Reply.fail(mobile ? 1034 : 1035, "bound to another user");
        }
        int checked = store.checkCode(contact, code);
        if (checked != 1000) {
            return Reply.fail(checked, "wrong code");
        }
        store.codes.remove(contact);
        account.uKey = null;
        if (mobile) {
            account.mobile = contact;
        } else {
            account.email = contact;
        }
        return Reply.ok("");
    }

    /** The ad server has no campaigns: an empty list in its own envelope {code, message, data}. */
    private Reply adList() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1000);
        reply.put("message", "");
        reply.put("data", new ArrayList<>());
        return Reply.json(reply);
    }

    /** The login reply (RegisterModel) with a new session token. */
    private Map<String, Object> registerModel(Account account) {
        account.token = Store.randomKey();
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", account.id);
        model.put("token", account.token);
        model.put("name", account.name);
        model.put("email", account.email);
        model.put("mobile", account.mobile);
        model.put("photo", account.photo);
        model.put("isActive", true);
        return model;
    }
}

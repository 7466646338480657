/*
 * User and login response fields from the server, plus getStatus, which turns the checked flag,
 * error code and access token into a status code.
 */
package net;

import checker.AccountSwitchChecker;

public class UserResponse extends BaseResponse {
    public String accessToken;
    public String avatar;
    public String count;
    public String data = "";
    public String email;
    public String enabled;
    public String nickname;
    public String phone;
    public String userId;

    public void setData(String str) {
        this.data = str;
    }

    public String getData() {
        return this.data;
    }

    public int getStatus() {
        if (!this.checked) {
            // Returns 1 only when the response is checked and accessToken is non-empty; an
            // unchecked response gives 3 for APPKEY_ERROR and 2 for any other code.
            return "APPKEY_ERROR".equals(this.errorCode) ? 3 : 2;
        }
        if (AccountSwitchChecker.isEmpty(this.accessToken)) {
            return 2;
        }
        return 1;
    }

    public boolean isEnabled() {
        // Only the exact string "1" counts as enabled; null or any other value gives false.
        return "1".equals(this.enabled);
    }

    public String getCount() {
        // A missing count reads as the string "0".
        return this.count == null ? "0" : this.count;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone() {
        return this.phone;
    }
}

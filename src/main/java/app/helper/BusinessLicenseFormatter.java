/*
 * Builds a multi-line summary of a business license for display: the JSON text only decides which
 * fields appear, while every printed value comes from the matching getter of the already parsed
 * DataBean. Fields are checked in a fixed order, and each present one adds a Chinese label, its
 * value and a newline.
 */
package app.helper;

import com.meldenix.scanpro.entity.model.BusinessLicenseModel;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * 营业执照信息格式化工具类
 */
public final class BusinessLicenseFormatter {

    /**
     * The constructor is private, so callers reach formatLicenseInfo through this one shared
     * instance.
     */
    public static final BusinessLicenseFormatter INSTANCE = new BusinessLicenseFormatter();

    private BusinessLicenseFormatter() {}

    public final String formatLicenseInfo(
            BusinessLicenseModel.DataBean dataBean,
            String data
    ) throws JSONException {
        Intrinsics.checkNotNullParameter(dataBean, "dataBean");
        Intrinsics.checkNotNullParameter(data, "data");

        // Malformed data throws JSONException to the caller; a key holding JSON null still passes
        // has(), and a null getter value is printed as the text null.
        JSONObject json = new JSONObject(data);
        String str = "";

        if (json.has("RegNum")) {
            str += "统一社会信用代码：" + dataBean.getRegNum() + "\n";
        }
        if (json.has("Name")) {
            str += "名称：" + dataBean.getName() + "\n";
        }
        if (json.has("Capital")) {
            str += "注册资本：" + dataBean.getCapital() + "\n";
        }
        if (json.has("Person")) {
            str += "法定代表人：" + dataBean.getPerson() + "\n";
        }
        if (json.has("Address")) {
            str += "地址：" + dataBean.getAddress() + "\n";
        }
        if (json.has("Business")) {
            str += "经营范围：" + dataBean.getBusiness() + "\n";
        }
        if (json.has("Type")) {
            str += "主体类型：" + dataBean.getType() + "\n";
        }
        if (json.has("Period")) {
            str += "营业期限：" + dataBean.getPeriod() + "\n";
        }
        if (json.has("ComposingForm")) {
            str += "组成形式：" + dataBean.getComposingForm() + "\n";
        }
        if (json.has("SetDate")) {
            str += "成立日期：" + dataBean.getSetDate() + "\n";
        }
        if (json.has("RegistrationDate")) {
            str += "登记日期：" + dataBean.getRegistrationDate() + "\n";
        }
        // With no matching keys this is the empty string; otherwise it ends with a trailing
        // newline.
        return str;
    }
}

/*
 * Turns recognized ID card and driving license fields into display text. For each field, in a
 * fixed order, one line with a Chinese label, a full-width colon, the value and a newline is
 * appended, but only when the value is neither null nor empty. An entity with every field empty
 * yields an empty buffer.
 */
package app.helper;

import android.text.TextUtils;

import com.meldenix.scanpro.entity.model.ym.DriveEntity;
import com.meldenix.scanpro.entity.model.ym.IDCardEntity;

/**
 *      desc   : 各证件拍摄完成的文字识别格式化
 */
public final class CardTextFormatter {

    public final static CardTextFormatter instance = new CardTextFormatter();

    private CardTextFormatter() { }

    /**
     * Twelve driving-license fields, from name through record. If only the name 张三 and sex 男 are
     * set, the result is "姓名：张三\n性别：男\n". A null entity throws a NullPointerException on the first
     * getter.
     */
    public StringBuffer formatDriveLicense(DriveEntity driveEntity) {
        StringBuffer buffer = new StringBuffer();
        if(!TextUtils.isEmpty(driveEntity.getName())){
            buffer.append("姓名：");
            buffer.append(driveEntity.getName());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getCardNo())){
            buffer.append("证号：");
            buffer.append(driveEntity.getCardNo());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getSex())){
            buffer.append("性别：");
            buffer.append(driveEntity.getSex());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getNation())){
            buffer.append("国籍：");
            buffer.append(driveEntity.getNation());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getAddress())){
            buffer.append("住址：");
            buffer.append(driveEntity.getAddress());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getBirthday())){
            buffer.append("出生日期：");
            buffer.append(driveEntity.getBirthday());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getIssueDate())){
            buffer.append("初次领证日期：");
            buffer.append(driveEntity.getIssueDate());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getDrivingType())){
            buffer.append("准驾车型：");
            buffer.append(driveEntity.getDrivingType());
            buffer.append("\n");
        }
        // The register date is shown under the label for the validity start date.
        if(!TextUtils.isEmpty(driveEntity.getRegisterDate())){
            buffer.append("有效起始日期：");
            buffer.append(driveEntity.getRegisterDate());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(driveEntity.getValidperiod())){
            buffer.append("有效期限：");
            buffer.append(driveEntity.getValidperiod());
            buffer.append("\n");
        }
        if (!TextUtils.isEmpty(driveEntity.getFileNo())) {
            buffer.append("档案编号：");
            buffer.append(driveEntity.getFileNo());
            buffer.append("\n");
        }
        if (!TextUtils.isEmpty(driveEntity.getRecord())) {
            buffer.append("记录：");
            buffer.append(driveEntity.getRecord());
            buffer.append("\n");
        }
        return buffer;
    }

    /**
     * Eight ID-card fields, with the front-side fields (name, sex, ethnicity, birth, address,
     * number) before the back-side issuer and validity. Skipped fields leave no blank line.
     */
    public StringBuffer formatIdCard(IDCardEntity idCardEntity) {
        StringBuffer buffer = new StringBuffer();
        if(!TextUtils.isEmpty(idCardEntity.getName())){
            buffer.append("姓名：");
            buffer.append(idCardEntity.getName());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getSex())){
            buffer.append("性别：");
            buffer.append(idCardEntity.getSex());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getFolk())){
            buffer.append("民族：");
            buffer.append(idCardEntity.getFolk());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getBirt())){
            buffer.append("出生：");
            buffer.append(idCardEntity.getBirt());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getAddr())){
            buffer.append("住址：");
            buffer.append(idCardEntity.getAddr());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getNum())){
            buffer.append("身份号码：");
            buffer.append(idCardEntity.getNum());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getIssue())){
            buffer.append("签发机关：");
            buffer.append(idCardEntity.getIssue());
            buffer.append("\n");
        }
        if(!TextUtils.isEmpty(idCardEntity.getValid())){
            buffer.append("有效期限：");
            buffer.append(idCardEntity.getValid());
            buffer.append("\n");
        }
        return buffer;
    }
}

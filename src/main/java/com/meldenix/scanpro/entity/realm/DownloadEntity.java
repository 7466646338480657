/*
 * Defines a Realm-stored record of download progress for one document. It holds the document's
 * fileID and uuid, its enhance mode and file type, and two booleans: whether the image has been
 * downloaded and whether its small image has been made. Public accessors are final and forward to
 * realmGet$ and realmSet$ methods, which a Realm proxy can override while a plain instance uses
 * its fields.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_DownloadEntityRealmProxyInterface;

public class DownloadEntity extends RealmObject implements com_meldenix_scanpro_entity_realm_DownloadEntityRealmProxyInterface {

    private String fileID;
    /**
     * enhanceMode and fileType are boxed Integers, so they can be null. Assigning a null one to an
     * int unboxes it and throws NullPointerException.
     */
    private Integer enhanceMode;
    private Integer fileType;
    /**
     * Both booleans start false, so a new record reads as not downloaded and with no small image
     * made until they are set.
     */
    private boolean isHasDownloadImage;
    private boolean isHasMakeSmallImage;
    private String uuid;

    /**
     * realm$injectObjectContext() runs only when the runtime object is a RealmObjectProxy; a plain new skips it.
     */
    public DownloadEntity() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getFileID() {
        return realmGet$fileID();
    }

    public final void setFileID(String fileID) {
        realmSet$fileID(fileID);
    }

    public final Integer getFileType() {
        return realmGet$fileType();
    }

    public final void setFileType(Integer fileType) {
        realmSet$fileType(fileType);
    }

    public final Integer getEnhanceMode() {
        return realmGet$enhanceMode();
    }

    public final void setEnhanceMode(Integer enhanceMode) {
        realmSet$enhanceMode(enhanceMode);
    }

    /**
     * The two flags are set independently. Setting the small-image flag neither requires nor
     * changes the download flag.
     */
    public final boolean isHasDownloadImage() {
        return realmGet$isHasDownloadImage();
    }

    public final void setHasDownloadImage(boolean hasDownloadImage) {
        realmSet$isHasDownloadImage(hasDownloadImage);
    }

    public final boolean isHasMakeSmallImage() {
        return realmGet$isHasMakeSmallImage();
    }

    public final void setHasMakeSmallImage(boolean hasMakeSmallImage) {
        realmSet$isHasMakeSmallImage(hasMakeSmallImage);
    }

    public final String getUuid() {
        return realmGet$uuid();
    }

    public final void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public String realmGet$fileID() {
        return this.fileID;
    }

    @Override
    public Integer realmGet$fileType() {
        return this.fileType;
    }

    @Override
    public Integer realmGet$enhanceMode() {
        return this.enhanceMode;
    }

    @Override
    public boolean realmGet$isHasDownloadImage() {
        return this.isHasDownloadImage;
    }

    @Override
    public boolean realmGet$isHasMakeSmallImage() {
        return this.isHasMakeSmallImage;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$fileID(String fileID) {
        this.fileID = fileID;
    }

    @Override
    public void realmSet$fileType(Integer fileType) {
        this.fileType = fileType;
    }

    @Override
    public void realmSet$enhanceMode(Integer enhanceMode) {
        this.enhanceMode = enhanceMode;
    }

    @Override
    public void realmSet$isHasDownloadImage(boolean isHasDownloadImage) {
        this.isHasDownloadImage = isHasDownloadImage;
    }

    @Override
    public void realmSet$isHasMakeSmallImage(boolean isHasMakeSmallImage) {
        this.isHasMakeSmallImage = isHasMakeSmallImage;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}

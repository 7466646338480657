// Stand-in for the interface Realm's code generator writes for DownloadEntity: the accessors the entity overrides.
package io.realm;

public interface com_meldenix_scanpro_entity_realm_DownloadEntityRealmProxyInterface {
    String realmGet$fileID();
    Integer realmGet$fileType();
    Integer realmGet$enhanceMode();
    boolean realmGet$isHasDownloadImage();
    boolean realmGet$isHasMakeSmallImage();
    String realmGet$uuid();
    void realmSet$fileID(String fileID);
    void realmSet$fileType(Integer fileType);
    void realmSet$enhanceMode(Integer enhanceMode);
    void realmSet$isHasDownloadImage(boolean isHasDownloadImage);
    void realmSet$isHasMakeSmallImage(boolean isHasMakeSmallImage);
    void realmSet$uuid(String uuid);
}

// Stand-in for the interface Realm's code generator writes for CategoryEntity: the accessors the entity overrides.
package io.realm;

public interface com_meldenix_scanpro_entity_realm_CategoryEntityRealmProxyInterface {
    String realmGet$categoryID();
    String realmGet$userID();
    String realmGet$categoryName();
    String realmGet$updateTime();
    String realmGet$createTime();
    int realmGet$isDirty();
    int realmGet$isDelete();
    int realmGet$isNameTemp();
    void realmSet$categoryID(String categoryID);
    void realmSet$userID(String userID);
    void realmSet$categoryName(String categoryName);
    void realmSet$updateTime(String updateTime);
    void realmSet$createTime(String createTime);
    void realmSet$isDirty(int isDirty);
    void realmSet$isDelete(int isDelete);
    void realmSet$isNameTemp(int isNameTemp);
}

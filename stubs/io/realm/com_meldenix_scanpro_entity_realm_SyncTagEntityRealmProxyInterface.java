// Stand-in for the interface Realm's code generator writes for SyncTagEntity; the entity overrides none of its accessors.
package io.realm;

public interface com_meldenix_scanpro_entity_realm_SyncTagEntityRealmProxyInterface {
}

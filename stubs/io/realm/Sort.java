// Stand-in for Realm's Sort: the direction of a query or results sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

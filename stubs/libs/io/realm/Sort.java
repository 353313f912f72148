package io.realm;

/**
 * Stand-in for Realm's io.realm.Sort: the order findAllSorted returns rows in.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}

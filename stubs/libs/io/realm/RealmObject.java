package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject, the base of every stored model. An object returned by
 * a query or by copyToRealmOrUpdate is the stored row itself; deleteFromRealm removes that row.
 */
public abstract class RealmObject {

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}

package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's io.realm.RealmList: the list type of a to-many link between models. A plain
 * list here; when its owner is copied into the Realm, each element is copied in as well.
 */
public class RealmList<E> extends ArrayList<E> {
}

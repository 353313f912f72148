package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmResults: the rows a query found, in query order. Unlike the
 * real class it is a snapshot taken when the query ran; it does not follow later writes.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}

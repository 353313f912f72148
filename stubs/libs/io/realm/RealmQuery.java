package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in for Realm's io.realm.RealmQuery: conditions on the fields of one model class, joined
 * with AND, read from the stored rows by field name.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(row -> Objects.equals(Realm.fieldValue(row, fieldName), value));
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                found.add(row);
            }
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    /**
     * Ascending puts nulls first and keeps rows with equal values in stored order; descending is
     * that order reversed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(findAll());
        Comparator<E> order = Comparator.comparing(row -> (Comparable) Realm.fieldValue(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        sorted.sort(order);
        if (sortOrder == Sort.DESCENDING) {
            Collections.reverse(sorted);
        }
        return new RealmResults<>(sorted);
    }

    public long count() {
        return findAll().size();
    }
}

// Stand-in for Realm (io.realm): the records a query found.
package io.realm;

import java.util.List;

public class RealmResults<E extends RealmObject> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public E get(int index) {
        return items.get(index);
    }
}

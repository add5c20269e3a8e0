// Stand-in for Realm (io.realm): a query over one record class, narrowed by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> items;

    RealmQuery(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        items.removeIf(item -> !Objects.equals(value, fieldValue(item, fieldName)));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(items);
    }

    private static Object fieldValue(Object item, String fieldName) {
        try {
            Field field = item.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + fieldName, e);
        }
    }
}

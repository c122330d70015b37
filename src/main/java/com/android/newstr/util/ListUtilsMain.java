package com.android.newstr.util;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place by the named fields, the first name first; each field is ascending or
 * descending as its flag says. The fields must hold Comparable values.
 */
public class ListUtilsMain {

    /**
     * ascending must be at least as long as fieldNames. A null field value in the left item throws
     * NullPointerException.
     */
    public static <E> void sort(List<E> list, String[] fieldNames, boolean[] ascending) {
        list.sort(new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                for (int i = 0; i < fieldNames.length; i++) {
                    int result = ((Comparable) value(a, fieldNames[i])).compareTo(value(b, fieldNames[i]));
                    if (result != 0) {
                        return ascending[i] ? result : -result;
                    }
                }
                return 0;
            }
        });
    }

    private static Object value(Object item, String fieldName) {
        try {
            // getDeclaredField looks only at the item's own class. An inherited or misspelled
            // field ends in IllegalArgumentException carrying the name.
            Field field = item.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}

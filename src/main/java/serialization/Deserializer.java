package serialization;

import app.database.DatabaseException;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Turns a value read from the database (Map, List, String, Long, Double, Boolean or null) into the
 * requested class: numbers widen or narrow to the numeric type asked for, a value of the class
 * passes through, and a Map fills the public fields of a new object whose names are its keys
 * (keys without a field are skipped).
 */
public final class Deserializer {
    public static Object convert(Object value, Class type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        if (type.isInstance(value) || (type == boolean.class && value instanceof Boolean)) {
            return value;
        }
        if (value instanceof Map && !isScalar(type)) {
            return toObject((Map) value, type);
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }

    private static boolean isScalar(Class type) {
        return type.isPrimitive() || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type);
    }

    private static Object toObject(Map map, Class type) {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Object entry : map.entrySet()) {
                Map.Entry pair = (Map.Entry) entry;
                Field field;
                try {
                    field = type.getField((String) pair.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.set(object, convert(pair.getValue(), field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object of class " + type.getName(), e);
        }
    }
}

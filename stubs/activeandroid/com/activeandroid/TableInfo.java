// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How one model class maps to its table: the table name from {@link Table}, one column per
 * {@link Column} field (the class's own and its superclasses' up to Model) and the "Id" primary
 * key. Used by Model and the query classes; not part of the app's API.
 */
public final class TableInfo {
    public static final String ID_COLUMN = "Id";

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<String, Field> mColumns;

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        // A class without @Table, or with a blank name, throws here. ActiveAndroid instead uses
        // the class's simple name when @Table is absent.
        if (table == null || table.name().trim().isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no @Table(name)");
        }
        mTableName = table.name();
        Map<String, Field> columns = new LinkedHashMap<>();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                if (ID_COLUMN.equalsIgnoreCase(name)) {
                    throw new IllegalArgumentException(type.getName() + "." + field.getName()
                            + " uses the reserved column name " + ID_COLUMN);
                }
                if (columns.containsKey(name)) {
                    throw new IllegalArgumentException(type.getName() + " declares column " + name + " twice");
                }
                sqlType(field.getType()); // fails early on an unsupported field type
                field.setAccessible(true);
                columns.put(name, field);
            }
        }
        mColumns = Collections.unmodifiableMap(columns);
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    Map<String, Field> getColumns() {
        return mColumns;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(mTableName)).append(" (")
                .append(quote(ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            sql.append(", ").append(quote(entry.getKey())).append(' ')
                    .append(sqlType(entry.getValue().getType()));
        }
        return sql.append(')').toString();
    }

    String addColumnSql(String column) {
        return "ALTER TABLE " + quote(mTableName) + " ADD COLUMN " + quote(column) + " "
                + sqlType(mColumns.get(column).getType());
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // A field whose type is another Model subclass ends up here and throws. ActiveAndroid
        // stores such a reference in an INTEGER column that holds the referenced row's id.
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    ContentValues toContentValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                // Quoted, so a column named like an SQL keyword still works in INSERT and UPDATE.
                String name = quote(entry.getKey());
                Field field = entry.getValue();
                Class<?> type = field.getType();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (type == int.class || type == Integer.class || type == short.class
                        || type == Short.class || type == byte.class || type == Byte.class) {
                    values.put(name, ((Number) value).intValue());
                } else if (type == long.class || type == Long.class) {
                    values.put(name, (Long) value);
                } else if (type == boolean.class || type == Boolean.class) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (type == double.class || type == Double.class || type == float.class
                        || type == Float.class) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (type == byte[].class) {
                    values.put(name, (byte[]) value);
                } else if (type.isEnum()) {
                    values.put(name, ((Enum<?>) value).name());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Builds one model from the cursor's current row; columns the cursor lacks are left at the
     * field's default.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = (T) constructor.newInstance();
            int idIndex = cursor.getColumnIndex(ID_COLUMN);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setIdInternal(cursor.getLong(idIndex));
            }
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(entry.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = entry.getValue();
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                    continue;
                }
                Object value;
                if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == byte.class || type == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    value = s.isEmpty() ? '\0' : s.charAt(0);
                } else if (type == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (type.isEnum()) {
                    value = enumValue(type, cursor.getString(index));
                } else {
                    value = cursor.getString(index);
                }
                field.set(model, value);
            }
            return model;
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot build " + mType.getName() + " from a row", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot build " + mType.getName() + " from a row", e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(mType.getName() + " needs a no-argument constructor", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot build " + mType.getName() + " from a row", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }
}

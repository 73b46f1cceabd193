// Stand-in for LitePal 1.x (org.litepal.android:core), not served by any registry: called members only.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base class of the entities. As in LitePal 1.x:
 * <ul>
 * <li>the table is the class's simple name in lower case, with an autoincrement {@code id} column;</li>
 * <li>every non-static field of a supported type (number, boolean, char, String) of the class and
 * its superclasses below DataSupport is a column named by the field in lower case; a field named
 * {@code id} stands for the id column;</li>
 * <li>conditions are {@code {"a = ? and b = ?", v1, v2}}: a where clause and its parameters;</li>
 * <li>{@link #save()} writes every field; the instance {@link #updateAll(String...)} writes only the
 * fields that do not hold the value a newly constructed entity holds (its Java default), plus the
 * ones named in {@link #setToDefault(String)}.</li>
 * </ul>
 */
public abstract class DataSupport {

    private static final Set<String> createdTables = new HashSet<>();
    private static SQLiteDatabase createdIn;

    long baseObjId;

    private final List<String> fieldsToSetToDefault = new ArrayList<>();

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the entity, or rewrites its row when it was saved or loaded before.
     *
     * @return false when the database refused the row
     */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            putValue(values, columnName(field), readField(this, field));
        }
        if (isSaved()) {
            return db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        long id = db.insert(tableName(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        assignId(this, id);
        return true;
    }

    /**
     * Writes this entity's non-default fields (and those named in setToDefault) to every row the
     * conditions select.
     *
     * @return the number of rows changed
     */
    public int updateAll(String... conditions) {
        SQLiteDatabase db = database(getClass());
        DataSupport emptyModel = newInstance(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            Object value = readField(this, field);
            Object defaultValue = readField(emptyModel, field);
            boolean isDefault = value == null || value.equals(defaultValue);
            if (fieldsToSetToDefault.contains(field.getName().toLowerCase(Locale.US))) {
                if (defaultValue == null) {
                    values.putNull(columnName(field));
                } else {
                    putValue(values, columnName(field), defaultValue);
                }
            } else if (!isDefault) {
                putValue(values, columnName(field), value);
            }
        }
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableName(getClass()), values, whereClause(conditions), whereArgs(conditions));
    }

    /**
     * The named field is written with its default value by the next {@link #updateAll(String...)}.
     */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName.toLowerCase(Locale.US));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        return db.delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        return db.update(tableName(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    /**
     * @param ids the rows to load; none means every row
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        ClusterQuery query = new ClusterQuery();
        if (ids != null && ids.length > 0) {
            StringBuilder where = new StringBuilder("id in (");
            String[] conditions = new String[ids.length + 1];
            for (int i = 0; i < ids.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                conditions[i + 1] = String.valueOf(ids[i]);
            }
            conditions[0] = where.append(")").toString();
            query.where(conditions);
        }
        return query.find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery().select(columns);
    }

    // ---------------------------------------------------------------- shared with ClusterQuery

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy) {
        SQLiteDatabase db = database(modelClass);
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            List<String> names = new ArrayList<>();
            for (String column : columns) {
                names.add(column.toLowerCase(Locale.US));
            }
            // The id always comes along so loaded entities count as saved.
            if (!names.contains("id")) {
                names.add("id");
            }
            selected = names.toArray(new String[0]);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), selected, whereClause(conditions), whereArgs(conditions),
                null, null, orderBy);
        try {
            List<Field> fields = columnFields(modelClass);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T model = (T) newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index != -1) {
                        writeField(model, field, cursor, index);
                    }
                }
                assignId((DataSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static <T> T sum(Class<?> modelClass, String column, Class<T> type, String[] conditions) {
        SQLiteDatabase db = database(modelClass);
        Cursor cursor = db.query(tableName(modelClass), new String[]{"sum(" + column + ")"},
                whereClause(conditions), whereArgs(conditions), null, null, null);
        try {
            // SQL sum over no rows is null; read as a number it is 0, as LitePal returns.
            cursor.moveToFirst();
            Object value;
            if (type == Integer.class || type == int.class) {
                value = cursor.getInt(0);
            } else if (type == Long.class || type == long.class) {
                value = cursor.getLong(0);
            } else if (type == Float.class || type == float.class) {
                value = cursor.getFloat(0);
            } else {
                value = cursor.getDouble(0);
            }
            @SuppressWarnings("unchecked")
            T result = (T) value;
            return result;
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- mapping

    /**
     * Opens the database and creates the entity's table on first use of the class.
     */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != createdIn) {
            createdTables.clear();
            createdIn = db;
        }
        String table = tableName(modelClass);
        if (!createdTables.contains(table)) {
            // Only a missing table is created, so a table left from an earlier run keeps its old
            // columns and gets none for fields added to the class since; LitePal instead alters
            // its tables when the version in litepal.xml goes up.
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field field : columnFields(modelClass)) {
                sql.append(", ").append(columnName(field)).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(")").toString());
            createdTables.add(table);
        }
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || columnType(field.getType()) == null || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Types other than these get no column here, so save and the finds skip such fields; LitePal
     * 1.x also stores java.util.Date fields and treats fields that hold other entities, or lists
     * of them, as associations.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "real";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static void writeField(Object model, Field field, Cursor cursor, int index) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(model, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                if (!text.isEmpty()) {
                    field.set(model, text.charAt(0));
                }
            } else {
                field.set(model, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object readField(Object model, Field field) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets baseObjId and, where the entity declares one, its own id field.
     */
    private static void assignId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(model, id);
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static DataSupport newInstance(Class<?> modelClass) {
        try {
            // A constructor without parameters is required here; LitePal picks the constructor
            // with the fewest parameters and passes it placeholder values.
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (DataSupport) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without parameters", e);
        }
    }

    /**
     * The number of ? marks is not checked against the arguments here, so the clause reaches
     * SQLite as it is; LitePal checks the count first and throws its own exception on a mismatch.
     */
    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}

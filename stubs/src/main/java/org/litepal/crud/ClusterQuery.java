// Stand-in for LitePal 1.x (org.litepal.android:core), not served by any registry: called members only.
package org.litepal.crud;

import java.util.List;

/**
 * A query built in steps: {@code DataSupport.select("count").where("shop_id = ?", id).order("count desc")},
 * then run with {@link #find(Class)} or {@link #sum(Class, String, Class)}.
 */
public class ClusterQuery {

    String[] mColumns;

    String[] mConditions;

    String mOrderBy;

    ClusterQuery() {
    }

    public ClusterQuery select(String... columns) {
        mColumns = columns;
        return this;
    }

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mColumns, mConditions, mOrderBy);
    }

    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        return DataSupport.sum(modelClass, columnName, columnType, mConditions);
    }
}

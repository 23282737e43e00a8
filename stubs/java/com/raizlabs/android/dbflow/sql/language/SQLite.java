/*
 * Stand-in for DBFlow's query builder SQLite: select() selects rows, selectCountOf() counts them;
 * .from(modelClass) names the table, .where(conditions...) and .and(condition) add AND
 * conditions; querySingle() reads the first row (null when none), queryList() all rows,
 * hasData(wrapper) whether any row matches.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class SQLite {

    public static Select select() {
        return new Select(false);
    }

    public static Select selectCountOf() {
        return new Select(true);
    }

    public static class Select {
        private final boolean count;

        Select(boolean count) {
            this.count = count;
        }

        public <T> From<T> from(Class<T> modelClass) {
            return new From<>(count, modelClass);
        }
    }

    public static class From<T> {
        private final boolean count;
        private final Class<T> modelClass;

        From(boolean count, Class<T> modelClass) {
            this.count = count;
            this.modelClass = modelClass;
        }

        public Where<T> where(SQLOperator... conditions) {
            Where<T> where = new Where<>(count, modelClass);
            for (SQLOperator condition : conditions) {
                where.and(condition);
            }
            return where;
        }
    }

    public static class Where<T> {
        private final boolean count;
        private final Class<T> modelClass;
        private final OperatorGroup conditions = OperatorGroup.clause();

        Where(boolean count, Class<T> modelClass) {
            this.count = count;
            this.modelClass = modelClass;
        }

        public Where<T> and(SQLOperator condition) {
            conditions.and(condition);
            return this;
        }

        private FlowCursor query(ModelAdapter adapter, DatabaseWrapper wrapper) {
            // Values are bound as query arguments here, while DBFlow writes them into the SQL text
            // itself.
            StringBuilder sql = new StringBuilder(count ? "SELECT COUNT(*) FROM " : "SELECT * FROM ");
            sql.append(adapter.getTableName()).append(" WHERE ");
            List<String> args = new ArrayList<>();
            conditions.appendTo(sql, args);
            return wrapper.rawQuery(sql.toString(), args.toArray(new String[0]));
        }

        private List<T> rows(int limit) {
            ModelAdapter adapter = DatabaseDefinition.get().adapter(modelClass);
            List<T> list = new ArrayList<>();
            FlowCursor cursor = query(adapter, DatabaseDefinition.get().getWritableDatabase());
            try {
                while (list.size() < limit && cursor.moveToNext()) {
                    Object model = adapter.newInstance();
                    adapter.loadFromCursor(cursor, model);
                    list.add(modelClass.cast(model));
                }
            } finally {
                cursor.close();
            }
            return list;
        }

        public T querySingle() {
            // This stops reading after one row, while DBFlow's querySingle adds LIMIT 1 to the SQL
            // instead.
            List<T> list = rows(1);
            return list.isEmpty() ? null : list.get(0);
        }

        public List<T> queryList() {
            return rows(Integer.MAX_VALUE);
        }

        public boolean hasData(DatabaseWrapper wrapper) {
            FlowCursor cursor = query(DatabaseDefinition.get().adapter(modelClass), wrapper);
            try {
                return cursor.moveToFirst() && cursor.getLong(0) > 0;
            } finally {
                cursor.close();
            }
        }
    }
}

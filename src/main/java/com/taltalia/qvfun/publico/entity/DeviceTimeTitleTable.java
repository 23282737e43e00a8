/*
 * Maps DeviceTimeTitle objects to the DeviceTimeTitle table through DBFlow's ModelAdapter. The
 * insert and update strings fix the column order, the two bind methods fill placeholders in that
 * order, and loadFromCursor reads each column back by name. Rows are keyed by cid plus stream, and
 * createPrimaryKeyCondition supplies that key to both the existence check and the adapter's
 * primary clause. Column order must match across the queries, ALL_PROPERTIES and both bind
 * methods.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DeviceTimeTitleTable extends ModelAdapter {

    /**
     * cid and stream are the key columns used by createPrimaryKeyCondition.
     */
    public static final Property<String> CID = new Property<>(DeviceTimeTitle.class, "cid");

    public static final Property<Integer> STREAM = new Property<>(DeviceTimeTitle.class, "stream");

    public static final Property<Integer> VIDEO_WIDTH = new Property<>(DeviceTimeTitle.class, "videoWidth");

    public static final Property<Integer> VIDEO_HEIGHT = new Property<>(DeviceTimeTitle.class, "videoHeight");

    public static final Property<Integer> TITLE_WIDTH = new Property<>(DeviceTimeTitle.class, "titleWidth");

    public static final Property<Integer> TITLE_HEIGHT = new Property<>(DeviceTimeTitle.class, "titleHeight");

    public static final Property<Integer> LOCATION_X = new Property<>(DeviceTimeTitle.class, "locationX");

    public static final Property<Integer> LOCATION_Y = new Property<>(DeviceTimeTitle.class, "locationY");

    /**
     * Listed in the insert column order, so with start 0 each position here is its bind slot minus
     * one.
     */
    public static final IProperty[] ALL_PROPERTIES = new IProperty[]{CID, STREAM, VIDEO_WIDTH, VIDEO_HEIGHT, TITLE_WIDTH, TITLE_HEIGHT, LOCATION_X, LOCATION_Y};

    /**
     * Each override casts Object to DeviceTimeTitle, so another model type throws
     * ClassCastException.
     */
    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return createPrimaryKeyCondition((DeviceTimeTitle) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindValues(statement, (DeviceTimeTitle) model);
    }

    @Override
    public void bindToInsertValues(DatabaseStatement statement, Object model, int start) {
        bindValuesAt(statement, (DeviceTimeTitle) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (DeviceTimeTitle) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return existsInDb((DeviceTimeTitle) model, wrapper);
    }

    @Override
    public Object newInstance() {
        return createModel();
    }

    public DeviceTimeTitleTable(DatabaseDefinition databaseConfig) {
        super(databaseConfig);
    }

    @Override
    public final Class<DeviceTimeTitle> getModelClass() {
        return DeviceTimeTitle.class;
    }

    @Override
    public final String getTableName() {
        return "`DeviceTimeTitle`";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eight placeholders, filled by bindValuesAt in this exact column order.
        return "INSERT INTO `DeviceTimeTitle`(`cid`,`stream`,`videoWidth`,`videoHeight`,`titleWidth`,`titleHeight`,`locationX`,`locationY`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eight SET placeholders and two WHERE placeholders, filled by bindValues. The key columns
        // also appear in SET, so they are rewritten with their own values.
        return "UPDATE `DeviceTimeTitle` SET `cid`=?,`stream`=?,`videoWidth`=?,`videoHeight`=?,`titleWidth`=?,`titleHeight`=?,`locationX`=?,`locationY`=? WHERE `cid`=? AND `stream`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The key (cid, stream) allows one row per stream for each cid. IF NOT EXISTS leaves an
        // existing table unchanged, so a column added here does not alter a table that already
        // exists.
        return "CREATE TABLE IF NOT EXISTS `DeviceTimeTitle`(`cid` TEXT, `stream` INTEGER, `videoWidth` INTEGER, `videoHeight` INTEGER, `titleWidth` INTEGER, `titleHeight` INTEGER, `locationX` INTEGER, `locationY` INTEGER, PRIMARY KEY(`cid`, `stream`))";
    }

    public final DeviceTimeTitle createModel() {
        return new DeviceTimeTitle();
    }

    /**
     * With start 0, cid lands in slot 1 and locationY in slot 8. Every numeric field is bound as a
     * long, and cid may be null.
     */
    public final void bindValuesAt(DatabaseStatement statement, DeviceTimeTitle timeTitle, int start) {
        statement.bindStringOrNull(start + 1, timeTitle.getCid());
        statement.bindLong(start + 2, timeTitle.getStream());
        statement.bindLong(start + 3, timeTitle.getVideoWidth());
        statement.bindLong(start + 4, timeTitle.getVideoHeight());
        statement.bindLong(start + 5, timeTitle.getTitleWidth());
        statement.bindLong(start + 6, timeTitle.getTitleHeight());
        statement.bindLong(start + 7, timeTitle.getLocationX());
        statement.bindLong(start + 8, timeTitle.getLocationY());
    }

    /**
     * Binds ten slots for the update. The first eight are the columns in the order of
     * getInsertStatementQuery() and getUpdateStatementQuery(), then cid and stream repeat for the
     * WHERE key.
     */
    public final void bindValues(DatabaseStatement statement, DeviceTimeTitle timeTitle) {
        statement.bindStringOrNull(1, timeTitle.getCid());
        statement.bindLong(2, timeTitle.getStream());
        statement.bindLong(3, timeTitle.getVideoWidth());
        statement.bindLong(4, timeTitle.getVideoHeight());
        statement.bindLong(5, timeTitle.getTitleWidth());
        statement.bindLong(6, timeTitle.getTitleHeight());
        statement.bindLong(7, timeTitle.getLocationX());
        statement.bindLong(8, timeTitle.getLocationY());
        statement.bindStringOrNull(9, timeTitle.getCid());
        statement.bindLong(10, timeTitle.getStream());
    }

    /**
     * Reads by name, so a missing or NULL column gives null for cid and 0 for each number.
     */
    public final void loadFromCursor(FlowCursor cursor, DeviceTimeTitle timeTitle) {
        timeTitle.setCid(cursor.getStringOrDefault("cid"));
        timeTitle.setStream(cursor.getIntOrDefault("stream"));
        timeTitle.setVideoWidth(cursor.getIntOrDefault("videoWidth"));
        timeTitle.setVideoHeight(cursor.getIntOrDefault("videoHeight"));
        timeTitle.setTitleWidth(cursor.getIntOrDefault("titleWidth"));
        timeTitle.setTitleHeight(cursor.getIntOrDefault("titleHeight"));
        timeTitle.setLocationX(cursor.getIntOrDefault("locationX"));
        timeTitle.setLocationY(cursor.getIntOrDefault("locationY"));
    }

    /**
     * True when a row with the same cid and stream exists, queried through the given wrapper.
     */
    public final boolean existsInDb(DeviceTimeTitle timeTitle, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(DeviceTimeTitle.class).where(createPrimaryKeyCondition(timeTitle)).hasData(wrapper);
    }

    /**
     * Same two columns as the PRIMARY KEY in getCreationQuery().
     */
    public final OperatorGroup createPrimaryKeyCondition(DeviceTimeTitle timeTitle) {
        OperatorGroup result = OperatorGroup.clause();
        result.and(CID.eq(timeTitle.getCid()));
        result.and(STREAM.eq(timeTitle.getStream()));
        return result;
    }
}

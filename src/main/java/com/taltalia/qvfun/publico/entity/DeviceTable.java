/*
 * Maps Device objects to and from the SQLite table Device through DBFlow's ModelAdapter. The query
 * strings define the columns, the bind methods fill the placeholders in the same order, and
 * loadFromCursor reads rows back by column name. Rows are keyed by cid together with userAccount,
 * and createPrimaryKeyCondition builds that key condition for the existence check and the
 * adapter's primary clause. The Object-typed overrides only cast and forward to the typed methods.
 * Column order must stay identical across the insert query, ALL_PROPERTIES, bindValuesAt and
 * bindValues, or values land in the wrong columns.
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

public final class DeviceTable extends ModelAdapter {

    /**
     * Each Property names one column of the Device table and is used to build typed conditions,
     * such as the key condition in createPrimaryKeyCondition.
     */
    public static final Property<String> DEVICE_NAME = new Property<>(Device.class, "deviceName");

    public static final Property<String> USERNAME = new Property<>(Device.class, "username");

    public static final Property<String> PASSWORD = new Property<>(Device.class, "password");

    public static final Property<String> PASSWORD_EXPIRED = new Property<>(Device.class, "passwordExpired");

    public static final Property<String> IP = new Property<>(Device.class, "ip");

    public static final Property<String> CID = new Property<>(Device.class, "cid");

    public static final Property<String> AUTH_CODE = new Property<>(Device.class, "authCode");

    public static final Property<String> DATA_ENCODE_KEY = new Property<>(Device.class, "dataEncodeKey");

    public static final Property<String> TRANSPARENT_BASE_DATA = new Property<>(Device.class, "transparentBasedata");

    public static final Property<Integer> FROM_SHARE = new Property<>(Device.class, "fromShare");

    public static final Property<String> ACCOUNT_ID = new Property<>(Device.class, "accountId");

    public static final Property<String> MEMO_NAME = new Property<>(Device.class, "memoName");

    public static final Property<String> POWERS = new Property<>(Device.class, "powers");

    public static final Property<String> WEEKDAYS = new Property<>(Device.class, "weekdays");

    public static final Property<String> PERIODS = new Property<>(Device.class, "periods");

    /**
     * Column names are used as they stand, for example bingToSever and derectMode. The constant
     * names differ from them, but conditions built from these constants still address the stored
     * spellings.
     */
    public static final Property<Boolean> BING_TO_SERVER = new Property<>(Device.class, "bingToSever");

    public static final Property<Boolean> DIRECT_MODE = new Property<>(Device.class, "derectMode");

    public static final Property<Integer> CONNECT_MODE = new Property<>(Device.class, "connectMode");

    public static final Property<String> USER_ACCOUNT = new Property<>(Device.class, "userAccount");

    public static final Property<Boolean> TALK_SINGLE_MODE = new Property<>(Device.class, "talkSingleMode");

    /**
     * Same order as the column list in getInsertStatementQuery, so position i here matches bind
     * slot start+i+1 in bindValuesAt.
     */
    public static final IProperty[] ALL_PROPERTIES = new IProperty[]{
            DEVICE_NAME, USERNAME, PASSWORD, PASSWORD_EXPIRED, IP, CID,
            AUTH_CODE, DATA_ENCODE_KEY, TRANSPARENT_BASE_DATA, FROM_SHARE,
            ACCOUNT_ID, MEMO_NAME, POWERS, WEEKDAYS, PERIODS,
            BING_TO_SERVER,DIRECT_MODE, CONNECT_MODE, USER_ACCOUNT, TALK_SINGLE_MODE};

    /**
     * Each override casts Object to Device, so passing any other model type throws
     * ClassCastException.
     */
    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return createPrimaryKeyCondition((Device) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindValues(statement, (Device) model);
    }

    @Override
    public void bindToInsertValues(DatabaseStatement statement, Object model, int start) {
        bindValuesAt(statement, (Device) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Device) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return existsInDb((Device) model, wrapper);
    }

    @Override
    public Object newInstance() {
        return createModel();
    }

    public DeviceTable(DatabaseDefinition databaseConfig) {
        super(databaseConfig);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final String getTableName() {
        return "`Device`";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Twenty placeholders, filled by bindValuesAt in exactly this column order. Adding a
        // column means changing this string, the creation query, ALL_PROPERTIES and both bind
        // methods together.
        return "INSERT INTO `Device`(`deviceName`,`username`,`password`,`passwordExpired`,`ip`,`cid`,`authCode`,`dataEncodeKey`," +
                "`transparentBasedata`,`fromShare`,`accountId`,`memoName`,`powers`,`weekdays`,`periods`,`bingToSever`," +
                "`derectMode`,`connectMode`,`userAccount`,`talkSingleMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twenty SET placeholders plus two WHERE placeholders for the key, filled by bindValues as
        // slots 1 to 22. The key columns also appear in SET, so cid and userAccount are rewritten
        // with their own values.
        return "UPDATE `Device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`ip`=?,`cid`=?,`authCode`=?,`dataEncodeKey`=?,`transparentBasedata`=?," +
                "`fromShare`=?,`accountId`=?,`memoName`=?,`powers`=?,`weekdays`=?,`periods`=?," +
                "`bingToSever`=?,`derectMode`=?,`connectMode`=?,`userAccount`=?,`talkSingleMode`=? WHERE `cid`=? AND `userAccount`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added here does not alter
        // a table that already exists. The composite key lets the same cid appear once per
        // userAccount. Booleans are stored as INTEGER 1 or 0.
        return "CREATE TABLE IF NOT EXISTS `Device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `ip` TEXT, `cid` TEXT, `authCode` TEXT, `dataEncodeKey` TEXT, " +
                "`transparentBasedata` TEXT, `fromShare` INTEGER, `accountId` TEXT, `memoName` TEXT, `powers` TEXT, " +
                "`weekdays` TEXT, `periods` TEXT, `bingToSever` INTEGER, `derectMode` INTEGER, `connectMode` INTEGER, " +
                "`userAccount` TEXT, `talkSingleMode` INTEGER, PRIMARY KEY(`cid`, `userAccount`))";
    }

    public final Device createModel() {
        return new Device();
    }

    /**
     * Binds the twenty insert slots after start. With start 0, deviceName goes to slot 1 and
     * talkSingleMode to slot 20. Strings may be null, booleans become 1 or 0, and fromShare and
     * connectMode are bound as longs.
     */
    public final void bindValuesAt(DatabaseStatement statement, Device device, int start) {
        statement.bindStringOrNull(start + 1, device.getDeviceName());
        statement.bindStringOrNull(start + 2, device.getUsername());
        statement.bindStringOrNull(start + 3, device.getPassword());
        statement.bindStringOrNull(start + 4, device.getPasswordExpired());
        statement.bindStringOrNull(start + 5, device.getIp());
        statement.bindStringOrNull(start + 6, device.getCid());
        statement.bindStringOrNull(start + 7, device.getAuthCode());
        statement.bindStringOrNull(start + 8, device.getDataEncodeKey());
        statement.bindStringOrNull(start + 9, device.getTransparentBasedata());
        statement.bindLong(start + 10, device.getFromShare());
        statement.bindStringOrNull(start + 11, device.getAccountId());
        statement.bindStringOrNull(start + 12, device.getMemoName());
        statement.bindStringOrNull(start + 13, device.getPowers());
        statement.bindStringOrNull(start + 14, device.getWeekdays());
        statement.bindStringOrNull(start + 15, device.getPeriods());
        statement.bindLong(start + 16, device.isBingToSever() ? 1L : 0L);
        statement.bindLong(start + 17, device.isDerectMode() ? 1L : 0L);
        statement.bindLong(start + 18, device.getConnectMode());
        statement.bindStringOrNull(start + 19, device.getUserAccount());
        statement.bindLong(start + 20, device.isTalkSingleMode() ? 1L : 0L);
    }

    /**
     * Binds the same twenty values as bindValuesAt with start 0, then puts cid in slot 21 and
     * userAccount in slot 22 for the WHERE clause. A device with cid A and userAccount u therefore
     * updates only the row keyed (A, u).
     */
    public final void bindValues(DatabaseStatement statement, Device device) {
        statement.bindStringOrNull(1, device.getDeviceName());
        statement.bindStringOrNull(2, device.getUsername());
        statement.bindStringOrNull(3, device.getPassword());
        statement.bindStringOrNull(4, device.getPasswordExpired());
        statement.bindStringOrNull(5, device.getIp());
        statement.bindStringOrNull(6, device.getCid());
        statement.bindStringOrNull(7, device.getAuthCode());
        statement.bindStringOrNull(8, device.getDataEncodeKey());
        statement.bindStringOrNull(9, device.getTransparentBasedata());
        statement.bindLong(10, device.getFromShare());
        statement.bindStringOrNull(11, device.getAccountId());
        statement.bindStringOrNull(12, device.getMemoName());
        statement.bindStringOrNull(13, device.getPowers());
        statement.bindStringOrNull(14, device.getWeekdays());
        statement.bindStringOrNull(15, device.getPeriods());
        statement.bindLong(16, device.isBingToSever() ? 1L : 0L);
        statement.bindLong(17, device.isDerectMode() ? 1L : 0L);
        statement.bindLong(18, device.getConnectMode());
        statement.bindStringOrNull(19, device.getUserAccount());
        statement.bindLong(20, device.isTalkSingleMode() ? 1L : 0L);
        statement.bindStringOrNull(21, device.getCid());
        statement.bindStringOrNull(22, device.getUserAccount());
    }

    /**
     * Reads by column name rather than position, so the cursor's column order does not matter. The
     * OrDefault getters give null or 0 when a column is missing or NULL.
     */
    public final void loadFromCursor(FlowCursor cursor, Device device) {
        int columnIndex;
        device.setDeviceName(cursor.getStringOrDefault("deviceName"));
        device.setUsername(cursor.getStringOrDefault("username"));
        device.setPassword(cursor.getStringOrDefault("password"));
        device.setPasswordExpired(cursor.getStringOrDefault("passwordExpired"));
        device.setIp(cursor.getStringOrDefault("ip"));
        device.setCid(cursor.getStringOrDefault("cid"));
        device.setAuthCode(cursor.getStringOrDefault("authCode"));
        device.setDataEncodeKey(cursor.getStringOrDefault("dataEncodeKey"));
        device.setTransparentBasedata(cursor.getStringOrDefault("transparentBasedata"));
        device.setFromShare(cursor.getIntOrDefault("fromShare"));
        device.setAccountId(cursor.getStringOrDefault("accountId"));
        device.setMemoName(cursor.getStringOrDefault("memoName"));
        device.setPowers(cursor.getStringOrDefault("powers"));
        device.setWeekdays(cursor.getStringOrDefault("weekdays"));
        device.setPeriods(cursor.getStringOrDefault("periods"));
        // Booleans need an explicit check so that a missing column (index -1) or a NULL value maps
        // to false instead of reaching getBoolean.
        columnIndex = cursor.getColumnIndex("bingToSever");
        if(columnIndex == -1 || (cursor.isNull(columnIndex))) {
            device.setBingToSever(false);
        }
        else {
            device.setBingToSever(cursor.getBoolean(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("derectMode");
        if(columnIndex == -1 || (cursor.isNull(columnIndex))) {
            device.setDerectMode(false);
        }
        else {
            device.setDerectMode(cursor.getBoolean(columnIndex));
        }

        device.setConnectMode(cursor.getIntOrDefault("connectMode"));
        device.setUserAccount(cursor.getStringOrDefault("userAccount"));
        columnIndex = cursor.getColumnIndex("talkSingleMode");
        if(columnIndex == -1 || (cursor.isNull(columnIndex))) {
            device.setTalkSingleMode(false);
        }
        else {
            device.setTalkSingleMode(cursor.getBoolean(columnIndex));
        }
    }

    /**
     * True when a row with this device's cid and userAccount exists, queried through the given
     * wrapper.
     */
    public final boolean existsInDb(Device device, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Device.class).where(createPrimaryKeyCondition(device)).hasData(wrapper);
    }

    /**
     * Same columns as the PRIMARY KEY in getCreationQuery(), so existsInDb and updates find exactly
     * one row.
     */
    public final OperatorGroup createPrimaryKeyCondition(Device device) {
        OperatorGroup result = OperatorGroup.clause();
        result.and(CID.eq(device.getCid()));
        // Both parts are joined with AND, so a row with a matching cid but a different userAccount
        // does not match.
        result.and(USER_ACCOUNT.eq(device.getUserAccount()));
        return result;
    }
}

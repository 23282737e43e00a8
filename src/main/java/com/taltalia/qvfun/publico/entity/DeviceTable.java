package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.a.a.a_2;
import com.raizlabs.android.dbflow.d.a.a.b;
import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.d.a.o;
import com.raizlabs.android.dbflow.d.a.p;
import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.i;
import com.raizlabs.android.dbflow.f.a.j;
import com.raizlabs.android.dbflow.f.f;

/**
 * Maps Device to its table. The key is cid plus userAccount, so one device saved under two
 * accounts gives two rows.
 */
public final class DeviceTable extends f {

    public static final b<String> DEVICE_NAME = new b<>(Device.class, "deviceName");

    public static final b<String> USERNAME = new b<>(Device.class, "username");

    public static final b<String> PASSWORD = new b<>(Device.class, "password");

    public static final b<String> PASSWORD_EXPIRED = new b<>(Device.class, "passwordExpired");

    public static final b<String> IP = new b<>(Device.class, "ip");

    public static final b<String> CID = new b<>(Device.class, "cid");

    public static final b<String> AUTH_CODE = new b<>(Device.class, "authCode");

    public static final b<String> DATA_ENCODE_KEY = new b<>(Device.class, "dataEncodeKey");

    public static final b<String> TRANSPARENT_BASE_DATA = new b<>(Device.class, "transparentBasedata");

    public static final b<Integer> FROM_SHARE = new b<>(Device.class, "fromShare");

    public static final b<String> ACCOUNT_ID = new b<>(Device.class, "accountId");

    public static final b<String> MEMO_NAME = new b<>(Device.class, "memoName");

    public static final b<String> POWERS = new b<>(Device.class, "powers");

    public static final b<String> WEEKDAYS = new b<>(Device.class, "weekdays");

    public static final b<String> PERIODS = new b<>(Device.class, "periods");

    /**
     * The column string is spelled bingToSever, and this and the SQL must match. Renaming the
     * column means changing the stored table too.
     */
    public static final b<Boolean> BING_TO_SERVER = new b<>(Device.class, "bingToSever");

    /**
     * The column string is spelled derectMode and must match the SQL strings and cursor reads.
     */
    public static final b<Boolean> DIRECT_MODE = new b<>(Device.class, "derectMode");

    public static final b<Integer> CONNECT_MODE = new b<>(Device.class, "connectMode");

    public static final b<String> USER_ACCOUNT = new b<>(Device.class, "userAccount");

    public static final b<Boolean> TALK_SINGLE_MODE = new b<>(Device.class, "talkSingleMode");

    /**
     * Adding a field means updating this array, the three SQL strings, both bind methods and
     * loadFromCursor together.
     */
    public static final a_2[] ALL_PROPERTIES = new a_2[]{
            DEVICE_NAME, USERNAME, PASSWORD, PASSWORD_EXPIRED, IP, CID,
            AUTH_CODE, DATA_ENCODE_KEY, TRANSPARENT_BASE_DATA, FROM_SHARE,
            ACCOUNT_ID, MEMO_NAME, POWERS, WEEKDAYS, PERIODS,
            BING_TO_SERVER,DIRECT_MODE, CONNECT_MODE, USER_ACCOUNT, TALK_SINGLE_MODE};

    @Override
    public n a(Object model) {
        return createPrimaryKeyCondition((Device) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindValues(statement, (Device) model);
    }

    @Override
    public void a(g statement, Object model, int start) {
        bindValuesAt(statement, (Device) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (Device) model);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return existsInDb((Device) model, wrapper);
    }

    @Override
    public Object g() {
        return createModel();
    }

    public DeviceTable(c databaseConfig) {
        super(databaseConfig);
    }

    @Override
    public final Class<Device> a() {
        return Device.class;
    }

    @Override
    public final String b() {
        return "`Device`";
    }

    @Override
    public final String d() {
        // Twenty columns take twenty placeholders, in the same order bindValuesAt uses.
        return "INSERT INTO `Device`(`deviceName`,`username`,`password`,`passwordExpired`,`ip`,`cid`,`authCode`,`dataEncodeKey`," +
                "`transparentBasedata`,`fromShare`,`accountId`,`memoName`,`powers`,`weekdays`,`periods`,`bingToSever`," +
                "`derectMode`,`connectMode`,`userAccount`,`talkSingleMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // Slots 21 and 22 in the WHERE clause take cid and userAccount, the key of the row being
        // updated.
        return "UPDATE `Device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`ip`=?,`cid`=?,`authCode`=?,`dataEncodeKey`=?,`transparentBasedata`=?," +
                "`fromShare`=?,`accountId`=?,`memoName`=?,`powers`=?,`weekdays`=?,`periods`=?," +
                "`bingToSever`=?,`derectMode`=?,`connectMode`=?,`userAccount`=?,`talkSingleMode`=? WHERE `cid`=? AND `userAccount`=?";
    }

    @Override
    public final String f() {
        return "CREATE TABLE IF NOT EXISTS `Device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `ip` TEXT, `cid` TEXT, `authCode` TEXT, `dataEncodeKey` TEXT, " +
                "`transparentBasedata` TEXT, `fromShare` INTEGER, `accountId` TEXT, `memoName` TEXT, `powers` TEXT, " +
                "`weekdays` TEXT, `periods` TEXT, `bingToSever` INTEGER, `derectMode` INTEGER, `connectMode` INTEGER, " +
                "`userAccount` TEXT, `talkSingleMode` INTEGER, PRIMARY KEY(`cid`, `userAccount`))";
    }

    public final Device createModel() {
        return new Device();
    }

    /**
     * Slots are 1-based and offset by start, so with start 20 deviceName binds at 21 and
     * talkSingleMode at 40. Booleans are stored as 1 or 0.
     */
    public final void bindValuesAt(g statement, Device device, int start) {
        statement.b(start + 1, device.getDeviceName());
        statement.b(start + 2, device.getUsername());
        statement.b(start + 3, device.getPassword());
        statement.b(start + 4, device.getPasswordExpired());
        statement.b(start + 5, device.getIp());
        statement.b(start + 6, device.getCid());
        statement.b(start + 7, device.getAuthCode());
        statement.b(start + 8, device.getDataEncodeKey());
        statement.b(start + 9, device.getTransparentBasedata());
        statement.a(start + 10, device.getFromShare());
        statement.b(start + 11, device.getAccountId());
        statement.b(start + 12, device.getMemoName());
        statement.b(start + 13, device.getPowers());
        statement.b(start + 14, device.getWeekdays());
        statement.b(start + 15, device.getPeriods());
        statement.a(start + 16, device.isBingToSever() ? 1L : 0L);
        statement.a(start + 17, device.isDerectMode() ? 1L : 0L);
        statement.a(start + 18, device.getConnectMode());
        statement.b(start + 19, device.getUserAccount());
        // Same 1/0 encoding as the other boolean columns.
        statement.a(start + 20, (long)(device.isTalkSingleMode() ? 1 : ((int)0)));
    }

    /**
     * Binds 22 slots: the 20 columns, then cid and userAccount again for the update's WHERE
     * clause.
     */
    public final void bindValues(g statement, Device device) {
        statement.b(1, device.getDeviceName());
        statement.b(2, device.getUsername());
        statement.b(3, device.getPassword());
        statement.b(4, device.getPasswordExpired());
        statement.b(5, device.getIp());
        statement.b(6, device.getCid());
        statement.b(7, device.getAuthCode());
        statement.b(8, device.getDataEncodeKey());
        statement.b(9, device.getTransparentBasedata());
        statement.a(10, device.getFromShare());
        statement.b(11, device.getAccountId());
        statement.b(12, device.getMemoName());
        statement.b(13, device.getPowers());
        statement.b(14, device.getWeekdays());
        statement.b(15, device.getPeriods());
        statement.a(16, device.isBingToSever() ? 1L : 0L);
        statement.a(17, device.isDerectMode() ? 1L : 0L);
        statement.a(18, device.getConnectMode());
        statement.b(19, device.getUserAccount());
        statement.a(20, (long)(device.isTalkSingleMode() ? 1 : ((int)0)));
        statement.b(21, device.getCid());
        statement.b(22, device.getUserAccount());
    }

    public final void loadFromCursor(j cursor, Device device) {
        int columnIndex;
        device.setDeviceName(cursor.a("deviceName"));
        device.setUsername(cursor.a("username"));
        device.setPassword(cursor.a("password"));
        device.setPasswordExpired(cursor.a("passwordExpired"));
        device.setIp(cursor.a("ip"));
        device.setCid(cursor.a("cid"));
        device.setAuthCode(cursor.a("authCode"));
        device.setDataEncodeKey(cursor.a("dataEncodeKey"));
        device.setTransparentBasedata(cursor.a("transparentBasedata"));
        // Stored as a plain integer. DeviceCache.mergeDevices treats -1 as "no value".
        device.setFromShare(cursor.b("fromShare"));
        device.setAccountId(cursor.a("accountId"));
        device.setMemoName(cursor.a("memoName"));
        device.setPowers(cursor.a("powers"));
        device.setWeekdays(cursor.a("weekdays"));
        device.setPeriods(cursor.a("periods"));
        // A table lacking the column returns index -1, and a NULL cell is possible too. Both read
        // as false instead of being passed to the cursor.
        columnIndex = cursor.getColumnIndex("bingToSever");
        if(columnIndex == -1 || (cursor.isNull(columnIndex))) {
            device.setBingToSever(false);
        }
        else {
            device.setBingToSever(cursor.c(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("derectMode");
        if(columnIndex == -1 || (cursor.isNull(columnIndex))) {
            device.setDerectMode(false);
        }
        else {
            device.setDerectMode(cursor.c(columnIndex));
        }

        device.setConnectMode(cursor.b("connectMode"));
        device.setUserAccount(cursor.a("userAccount"));
        columnIndex = cursor.getColumnIndex("talkSingleMode");
        if(columnIndex == -1 || (cursor.isNull(columnIndex))) {
            device.setTalkSingleMode(false);
        }
        else {
            device.setTalkSingleMode(cursor.c(columnIndex));
        }
    }

    public final boolean existsInDb(Device device, i wrapper) {
        return p.b().a(Device.class).a(new o[]{this.createPrimaryKeyCondition(device)}).c(wrapper);
    }

    /**
     * Same columns as the PRIMARY KEY in f(), so existsInDb and updates find exactly one row.
     */
    public final n createPrimaryKeyCondition(Device device) {
        n result = n.h();
        result.a(CID.a(device.getCid()));
        result.a(USER_ACCOUNT.a(device.getUserAccount()));
        return result;
    }
}

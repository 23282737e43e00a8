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
 * Maps DeviceTimeTitle to its table. Property names, SQL column lists, bind slots and cursor reads
 * must all use the same column names and order.
 */
public final class DeviceTimeTitleTable extends f {

    public static final b<String> CID = new b<>(DeviceTimeTitle.class, "cid");

    public static final b<Integer> STREAM = new b<>(DeviceTimeTitle.class, "stream");

    public static final b<Integer> VIDEO_WIDTH = new b<>(DeviceTimeTitle.class, "videoWidth");

    public static final b<Integer> VIDEO_HEIGHT = new b<>(DeviceTimeTitle.class, "videoHeight");

    public static final b<Integer> TITLE_WIDTH = new b<>(DeviceTimeTitle.class, "titleWidth");

    public static final b<Integer> TITLE_HEIGHT = new b<>(DeviceTimeTitle.class, "titleHeight");

    public static final b<Integer> LOCATION_X = new b<>(DeviceTimeTitle.class, "locationX");

    public static final b<Integer> LOCATION_Y = new b<>(DeviceTimeTitle.class, "locationY");

    public static final a_2[] ALL_PROPERTIES = new a_2[]{CID, STREAM, VIDEO_WIDTH, VIDEO_HEIGHT, TITLE_WIDTH, TITLE_HEIGHT, LOCATION_X, LOCATION_Y};

    @Override
    public n a(Object model) {
        return createPrimaryKeyCondition((DeviceTimeTitle) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindValues(statement, (DeviceTimeTitle) model);
    }

    @Override
    public void a(g statement, Object model, int start) {
        bindValuesAt(statement, (DeviceTimeTitle) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (DeviceTimeTitle) model);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return existsInDb((DeviceTimeTitle) model, wrapper);
    }

    @Override
    public Object g() {
        return createModel();
    }

    public DeviceTimeTitleTable(c databaseConfig) {
        super(databaseConfig);
    }

    @Override
    public final Class<DeviceTimeTitle> a() {
        return DeviceTimeTitle.class;
    }

    @Override
    public final String b() {
        return "`DeviceTimeTitle`";
    }

    @Override
    public final String d() {
        return "INSERT INTO `DeviceTimeTitle`(`cid`,`stream`,`videoWidth`,`videoHeight`,`titleWidth`,`titleHeight`,`locationX`,`locationY`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // The WHERE clause takes the key again in slots 9 and 10, which bindValues fills with the
        // model's cid and stream.
        return "UPDATE `DeviceTimeTitle` SET `cid`=?,`stream`=?,`videoWidth`=?,`videoHeight`=?,`titleWidth`=?,`titleHeight`=?,`locationX`=?,`locationY`=? WHERE `cid`=? AND `stream`=?";
    }

    @Override
    public final String f() {
        // The composite key lets one cid keep a separate title layout for each stream.
        return "CREATE TABLE IF NOT EXISTS `DeviceTimeTitle`(`cid` TEXT, `stream` INTEGER, `videoWidth` INTEGER, `videoHeight` INTEGER, `titleWidth` INTEGER, `titleHeight` INTEGER, `locationX` INTEGER, `locationY` INTEGER, PRIMARY KEY(`cid`, `stream`))";
    }

    public final DeviceTimeTitle createModel() {
        return new DeviceTimeTitle();
    }

    /**
     * Shifts every slot by start so several rows can share one statement. Slots are 1-based, so
     * with start 8 cid binds at 9 and locationY at 16.
     */
    public final void bindValuesAt(g statement, DeviceTimeTitle timeTitle, int start) {
        statement.b(start + 1, timeTitle.getCid());
        statement.a(start + 2, timeTitle.getStream());
        statement.a(start + 3, timeTitle.getVideoWidth());
        statement.a(start + 4, timeTitle.getVideoHeight());
        statement.a(start + 5, timeTitle.getTitleWidth());
        statement.a(start + 6, timeTitle.getTitleHeight());
        statement.a(start + 7, timeTitle.getLocationX());
        statement.a(start + 8, timeTitle.getLocationY());
    }

    /**
     * Binds ten slots for the update. The first eight are the columns in the order of d() and e(),
     * then cid and stream repeat for the WHERE key.
     */
    public final void bindValues(g statement, DeviceTimeTitle timeTitle) {
        statement.b(1, timeTitle.getCid());
        statement.a(2, timeTitle.getStream());
        statement.a(3, timeTitle.getVideoWidth());
        statement.a(4, timeTitle.getVideoHeight());
        statement.a(5, timeTitle.getTitleWidth());
        statement.a(6, timeTitle.getTitleHeight());
        statement.a(7, timeTitle.getLocationX());
        statement.a(8, timeTitle.getLocationY());
        statement.b(9, timeTitle.getCid());
        statement.a(10, timeTitle.getStream());
    }

    /**
     * Columns are read by name, so column order in the table does not matter here.
     */
    public final void loadFromCursor(j cursor, DeviceTimeTitle timeTitle) {
        timeTitle.setCid(cursor.a("cid"));
        timeTitle.setStream(cursor.b("stream"));
        timeTitle.setVideoWidth(cursor.b("videoWidth"));
        timeTitle.setVideoHeight(cursor.b("videoHeight"));
        timeTitle.setTitleWidth(cursor.b("titleWidth"));
        timeTitle.setTitleHeight(cursor.b("titleHeight"));
        timeTitle.setLocationX(cursor.b("locationX"));
        timeTitle.setLocationY(cursor.b("locationY"));
    }

    public final boolean existsInDb(DeviceTimeTitle timeTitle, i wrapper) {
        return p.b().a(DeviceTimeTitle.class).a(new o[]{this.createPrimaryKeyCondition(timeTitle)}).c(wrapper);
    }

    /**
     * Same two columns as the PRIMARY KEY in f().
     */
    public final n createPrimaryKeyCondition(DeviceTimeTitle timeTitle) {
        n result = n.h();
        result.a(CID.a(timeTitle.getCid()));
        result.a(STREAM.a(Integer.valueOf(timeTitle.getStream())));
        return result;
    }
}

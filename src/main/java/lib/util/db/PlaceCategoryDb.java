/*
 * Keeps place categories in one SQLite table and answers lookups by id, by parent and by
 * visibility. importCategories replaces the whole table from a JSON response inside one
 * transaction, and the query methods then read it through this helper's readable database. Every
 * column is TEXT, so the queries compare it with integer literals and convert values with getInt,
 * and the localized name column is chosen by a string resource. The database version is the app's
 * versionCode, so a build with a new versionCode runs onUpgrade, which leaves the table empty
 * until the next import.
 */
package lib.util.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.d.a.a.a.ResourceIds;

public class PlaceCategoryDb extends SQLiteOpenHelper {
    /**
     * Shared instance created lazily by getInstance; it keeps the Context it was first built with.
     */
    static private PlaceCategoryDb instance = null;

    /**
     * Read-only snapshot of one row; parent is -1 when the parent column could not be read, and
     * visible is true only for a stored value of 1.
     */
    static public class PlaceCategory {
        private int id;
        private String name;
        private int parent;
        private int sortIndex;
        private boolean visible;

        public PlaceCategory(int id,String name,int parent,int sortIndex,boolean visible) {
            this.id = id;
            this.name = name;
            this.parent = parent;
            this.sortIndex = sortIndex;
            this.visible = visible;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParent() {
            return parent;
        }
    }

    /**
     * Not synchronized, so two threads calling this first at the same time can each build an
     * instance; once the instance exists, the context argument is ignored.
     */
    static public PlaceCategoryDb getInstance(Context context) throws PackageManager.NameNotFoundException {
        if(null == instance)
            instance = new PlaceCategoryDb(context);
        return instance;
    }

    private final static String DATABASE_TABLE_CATEGORY = "place_category";

    /**
     * Second helper that only importCategories writes through; reopen replaces it on every call,
     * while the query methods read through this instance.
     */
    private PlaceCategoryDb helper = null;
    private Context context;

    public static final String DATABASE_NAME = "TaiwanYo";

    public PlaceCategoryDb(Context context) throws  PackageManager.NameNotFoundException {
        // SQLiteOpenHelper rejects a version below 1, and a higher stored version than before
        // triggers onUpgrade.
        super(context, DATABASE_NAME, null, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _ID is the row key; the category id from the response sits in a separate TEXT column, so
        // the schema does not reject duplicate ids.
        StringBuilder mSB = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(DATABASE_TABLE_CATEGORY).append(" (")
                .append("_ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL")
                .append(",").append("id")
                .append(" TEXT");
        mSB.append(",name TEXT");
        mSB.append(",name_tw TEXT");
        mSB.append(",parent TEXT");
        mSB.append(",ui_sort_index TEXT");
        mSB.append(",visible TEXT");
        mSB.append(");");

        db.execSQL(mSB.toString());
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int arg1, final int arg2) {
        // The version numbers are ignored: any upgrade discards all stored categories and
        // recreates the empty table. importCategories also calls this to clear the table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CATEGORY);
        onCreate(db);
    }

    public String getCategoryName(String categoryId) throws PackageManager.NameNotFoundException {
        reopen();
        // The column to select is named by a string resource rather than fixed in code, so
        // resources decide which name column is returned.
        final String name_category_column_name = context.getResources().getString(ResourceIds.Strings.dbcolumnname_categoryname);
        // The id is bound as a parameter; only the first matching row is used, and null is
        // returned when none matches.
        String query = "SELECT " + name_category_column_name + " FROM " + DATABASE_TABLE_CATEGORY + " where id = ?";
        final Cursor cursor = getReadableDatabase().rawQuery(query, new String[] { categoryId });
        String result = null;
        if (null != cursor && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(name_category_column_name);
            result = cursor.getString(index);
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    public String[] getCategoryNames(Integer[] categoryIds) throws PackageManager.NameNotFoundException {
        reopen();
        StringBuilder idsString = new StringBuilder();
        // Builds a comma list, e.g. {3, 7} becomes "3,7"; a null element fails on unboxing.
        for(int id:categoryIds) {
            if(idsString.length() != 0)
                idsString.append(",");
            idsString.append(id);
        }
        final String name_category_column_name = context.getResources().getString(ResourceIds.Strings.dbcolumnname_categoryname);
        // The integer literals still match the TEXT id column because SQLite applies the column's
        // text affinity to them.
        String query = "SELECT " + name_category_column_name + " FROM " + DATABASE_TABLE_CATEGORY + " where id IN (" + idsString.toString() + ")";
        final Cursor cursor = getReadableDatabase().rawQuery(query, null);
        String[] result = null;
        if (null != cursor && cursor.moveToFirst()) {
            // Names are placed by cursor position, so the array follows the row order SQLite
            // returns rather than the order of categoryIds, and is shorter when ids are missing;
            // null means nothing matched.
            result = new String[cursor.getCount()];
            while (!cursor.isAfterLast()) {
                int index = cursor.getColumnIndex(name_category_column_name);
                int pos = cursor.getPosition();
                result[pos] = cursor.getString(index);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    public List<PlaceCategory> getChildren(int parentId) throws PackageManager.NameNotFoundException {
        reopen();
        final String name_category_column_name = context.getResources().getString(ResourceIds.Strings.dbcolumnname_categoryname);
        // Unlike getCategory and getTopCategories there is no visibility filter and no ORDER BY,
        // so hidden children are included in no defined order.
        String query = "SELECT * FROM " + DATABASE_TABLE_CATEGORY + " where parent = " + parentId;
        final Cursor cursor = getReadableDatabase().rawQuery(query, null);
        // Stays null, not an empty list, when there are no children.
        List<PlaceCategory> result = null;
        if (null != cursor && cursor.moveToFirst()) {
            result = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                int index = cursor.getColumnIndex("id");
                int id = cursor.getInt(index);
                index = cursor.getColumnIndex(name_category_column_name);
                final String name = cursor.getString(index);
                int parent = -1;
                // A failure reading parent is swallowed and leaves the -1 default.
                try {
                    index = cursor.getColumnIndex("parent");
                    parent = cursor.getInt(index);
                } catch (Exception e) {
                }
                index = cursor.getColumnIndex("ui_sort_index");
                int sortIndex = cursor.getInt(index);
                index = cursor.getColumnIndex("visible");
                // Import always stores the text "1", which getInt turns into 1.
                boolean visible = cursor.getInt(index) == 1;
                result.add(new PlaceCategory(id, name, parent, sortIndex, visible));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    public PlaceCategory getCategory(int categoryId) throws PackageManager.NameNotFoundException {
        reopen();
        final String name_category_column_name = context.getResources().getString(ResourceIds.Strings.dbcolumnname_categoryname);
        // The ORDER BY makes the choice fixed when several visible rows share the id: the lowest
        // numeric ui_sort_index wins, then the lowest id.
        String query = "SELECT * FROM " + DATABASE_TABLE_CATEGORY + " where id = " + categoryId + " AND visible = 1 ORDER BY CAST(ui_sort_index AS INTEGER) ASC, id ASC";
        final Cursor cursor = getReadableDatabase().rawQuery(query, null);
        PlaceCategory result = null;
        List<PlaceCategory> resultList = null;
        if (null != cursor && cursor.moveToFirst()) {
            resultList = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                int index = cursor.getColumnIndex("id");
                int id = cursor.getInt(index);
                index = cursor.getColumnIndex(name_category_column_name);
                final String name = cursor.getString(index);
                int parent = -1;
                try {
                    index = cursor.getColumnIndex("parent");
                    parent = cursor.getInt(index);
                } catch (Exception e) {
                }
                index = cursor.getColumnIndex("ui_sort_index");
                int sortIndex = cursor.getInt(index);
                index = cursor.getColumnIndex("visible");
                boolean visible = cursor.getInt(index) == 1;
                resultList.add(new PlaceCategory(id, name, parent, sortIndex, visible));
                cursor.moveToNext();
            }
            cursor.close();
            // Only the first row is kept; the rest of the list is built and discarded.
            result = resultList.get(0);
        } else {
            cursor.close();
        }
        return result;
    }

    public boolean isVisible(int categoryId) throws PackageManager.NameNotFoundException {
        reopen();
        // Any visible row with this id gives true; a hidden or absent id gives false.
        String query = "SELECT * FROM " + DATABASE_TABLE_CATEGORY + " where id = " + categoryId + " AND visible = 1 ";
        final Cursor cursor = getReadableDatabase().rawQuery(query, null);
        boolean result = false;
        if (null != cursor && cursor.moveToFirst()) {
            if (cursor.getCount() >= 1)
                result = true;
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    public boolean hasChildren(int categoryId) throws PackageManager.NameNotFoundException {
        reopen();
        // Only visible children count, so a category whose children are all hidden reports false
        // even though getChildren would return them.
        String query = "SELECT id FROM " + DATABASE_TABLE_CATEGORY + " where visible = 1 AND parent = " + categoryId;
        final Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (null != cursor && cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public List<PlaceCategory> getTopCategories() throws PackageManager.NameNotFoundException {
        reopen();
        final String name_category_column_name = context.getResources().getString(ResourceIds.Strings.dbcolumnname_categoryname);
        // Top-level rows are those imported without a parent object, which are stored with parent
        // "0".
        String query = "SELECT * FROM " + DATABASE_TABLE_CATEGORY + " where parent = 0 AND visible = 1 ORDER BY id ASC";
        final Cursor cursor = getReadableDatabase().rawQuery(query, null);
        List<PlaceCategory> result = null;
        if (null != cursor && cursor.moveToFirst()) {
            result = new ArrayList<PlaceCategory>();
            while (!cursor.isAfterLast()) {
                int index = cursor.getColumnIndex("id");
                int id = cursor.getInt(index);
                index = cursor.getColumnIndex(name_category_column_name);
                final String name = cursor.getString(index);
                int parent = -1;
                try {
                    index = cursor.getColumnIndex("parent");
                    parent = cursor.getInt(index);
                } catch (Exception e) {
                }
                index = cursor.getColumnIndex("ui_sort_index");
                int sortIndex = cursor.getInt(index);
                index = cursor.getColumnIndex("visible");
                boolean visible = cursor.getInt(index) == 1;
                result.add(new PlaceCategory(id, name, parent, sortIndex, visible));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    public void reopen() throws PackageManager.NameNotFoundException {
        // The previous helper instance is dropped without being closed here.
        helper = new PlaceCategoryDb(context);
    }

    public void importCategories(final JSONObject response) throws PackageManager.NameNotFoundException, JSONException {
        // The response must hold a "category" array; getJSONArray throws JSONException otherwise,
        // before the database is touched.
        JSONArray mJSONArray = response.getJSONArray("category");
        // Populate Database
        reopen();
        final SQLiteDatabase db = helper.getWritableDatabase();
        final SQLiteStatement stmt;
        // The table is dropped inside the transaction, so a failed insert rolls the drop back too
        // and the categories stored before stay.
        int i;
        db.beginTransaction();
        // onUpgrade is reused only to drop and recreate the table; the version arguments have no
        // effect.
        onUpgrade(db, 1, 1);
        final String keys = "id" + ",name" + ",name_tw" + ",parent" + ",ui_sort_index" + ",visible";

        // Create insert statement
        stmt = db.compileStatement("insert into " + DATABASE_TABLE_CATEGORY + " (" + keys + ") values(?,?,?,?,?,?)");

        try {
            for (i = 0; i < mJSONArray.length(); i++) {
                // Each object needs id and name; a missing one throws, and the catch ends the
                // transaction without marking it successful.
                stmt.bindString(1, mJSONArray.getJSONObject(i).getString("id"));
                stmt.bindString(2, mJSONArray.getJSONObject(i).getString("name"));
                stmt.bindString(3, mJSONArray.getJSONObject(i).has("name_zh_TW") ? mJSONArray.getJSONObject(i).getString("name_zh_TW") : "");
                // parent is read as the id of a nested object; without one the row becomes a
                // top-level category with parent "0".
                stmt.bindString(4, mJSONArray.getJSONObject(i).has("parent") ? mJSONArray.getJSONObject(i).getJSONObject("parent").getString("id") : "0");
                // The sort index is the alphabet position of the first letter of sortString, e.g.
                // "Beach" gives 'b' - 'a' + 1 = 2; without sortString the text "NULL" is stored,
                // which CAST to INTEGER turns into 0, so it sorts first. An empty sortString
                // throws and aborts the import.
                stmt.bindString(5, mJSONArray.getJSONObject(i).has("sortString") ? String.valueOf(Character.toLowerCase(mJSONArray.getJSONObject(i).getString("sortString").charAt(0)) - 'a' + 1) : "NULL");
                // Every imported row is marked visible.
                stmt.bindString(6, "1");
                stmt.executeInsert();
            }

            // setTransactionSuccessful has to come before endTransaction for the inserted rows to
            // be committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            db.endTransaction();
            e.printStackTrace();
        }

        // Both paths reach these closes; the database closed is the one opened through helper.
        stmt.close();
        db.close();
    }
}

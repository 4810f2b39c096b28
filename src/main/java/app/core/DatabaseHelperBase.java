/*
 * Opens one SQLite file and passes its lifecycle callbacks on to the table objects the subclass
 * registers. The constructor collects the tables in registration order and gives each a reference
 * back to the helper. onCreate and onUpgrade visit them in that order, and init publishes them by
 * key.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One SQLite file: the subclass registers its tables, which are created and upgraded in that
 * order and published by init.
 */
public abstract class DatabaseHelperBase extends SQLiteOpenHelper {

    private final Context context;
    private final List<DatabaseType> tables = new ArrayList<DatabaseType>();

    public DatabaseHelperBase(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        // Called from this constructor, so the subclass implementation runs before the subclass's
        // own fields are initialized and must not rely on them.
        registerTables(tables);
        for (DatabaseType table : tables) {
            table.setHelper(this);
        }
    }

    protected abstract void registerTables(List<DatabaseType> tables);

    public Context getContext() {
        return context;
    }

    public void init(Map<DatabaseType.table, DatabaseType> map) {
        for (DatabaseType table : tables) {
            map.put(table.getKey(), table);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DatabaseType table : tables) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseType table : tables) {
            table.onUpgrade(db, oldVersion, newVersion);
        }
    }
}

/*
 * Opens a named, versioned database through DatabaseHelperBase and lists the five magazine table
 * definitions it manages.
 */
package app.core;

import android.content.Context;

import java.util.List;

public class MagazineDbTables extends DatabaseHelperBase {

    private static final Logger log = Logs.getLogger(MagazineDbTables.class);

    public MagazineDbTables(Context context, String name, int version){
        super(context, name, version);

    }

    /**
     * Adds a new instance of each table type on every call; MagazineContentDatabase and
     * MagazineContentDatabase2 are separate entries.
     */
    @Override
    protected void registerTables(List<DatabaseType> tables) {
        tables.add(new MagazineSourceTypeDatabase());
        tables.add(new MagazineSourceDatabase());
        tables.add(new MagazineContentDatabase());
        tables.add(new MagazineLabelTable());
        tables.add(new MagazineContentDatabase2());
    }
}

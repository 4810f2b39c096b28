/*
 * Defines the magazine_label table, with an int _id as primary key plus name, enabled, sequence
 * and subscribe columns. The table is created on first install and created again when upgrading
 * from any version below 40.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class MagazineLabelTable extends DatabaseType
{
	 /**
	  * Column names in table order; the create statements spell them out again, so a change here
	  * must also be made in both statements.
	  */
	 private static  final String[] COLUMNS = new String[] {
	    	"_id",
	        "_name",
	        "_enabled",
	        "_sequence",
	        "_subscribe",
	    };
	    private final Logger log = Logs.getLogger(getClass());
	    
	 protected MagazineLabelTable(){
	        super(DatabaseType.table.magazine_label);
	    }
	 
	   @Override
	    public void onCreate(SQLiteDatabase db_) {
	        // "if not exists" turns this into a no-op when the table is already present, so it
	        // coexists with the upgrade path.
	        db_.execSQL("create table if not exists magazine_label ("
	        		 		+"_id"+" int "
	        		 		+",_name"+" VARCHAR(50) "
	        		 		+",_enabled"+" int "
	        		 		+",_sequence"+" int "
	        		 		+",_subscribe"+" int "
	                        +",primary key ("+"_id"+")"
	                        +")");
	    }
	    @Override
	    public void onUpgrade(SQLiteDatabase db_, int oldVersion_, int newVersion_) {
	        
	    	// Databases older than version 40 gain the table; newer ones are left as they are, and
	    	// existing columns are never altered.
	    	if(oldVersion_<40)
	    	{
	    		 db_.execSQL("create table if not exists magazine_label ("
	    		 		+"_id"+" int "
	    		 		+",_name"+" VARCHAR(50) "
	    		 		+",_enabled"+" int "
	    		 		+",_sequence"+" int "
	    		 		+",_subscribe"+" int "
	                        +",primary key ("+"_id"+")"
	                        +")");
	    		
	    		
	    	}
	    }

}

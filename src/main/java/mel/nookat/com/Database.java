/*
 * Stores favourite recipes in a local SQLite table keyed by id, through SQLiteOpenHelper.
 * addChehiwa inserts one Item, removeChehiwa and emptyProduct delete rows, and getChehiwate reads
 * every row back into the public chehiwa vector. Callers therefore run getChehiwate first and then
 * read that vector. Each method opens the database and closes it again before returning.
 */
package mel.nookat.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class Database extends SQLiteOpenHelper {
    public static String DATABASENAME="favoris";
    public static String table ="chehiwate";
    public static String id="id";
    public static String titre="titre";
    public static String ingredient="ingredient";
    public static String preparation="preparation";
    public static String image="preparation";
    
    /**
     * Holds the result of getChehiwate; it is cleared and refilled on each call, and the write
     * methods never touch it.
     */
    public Vector<Item> chehiwa = new Vector<Item>();

    Context context;
    public Database(Context context)  {
        // 33 is the schema version; if an existing database file has a lower version, onUpgrade
        // runs.
        super(context,DATABASENAME,null,33 );
        this.context=context; 
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL("CREATE TABLE if not exists chehiwate(id TEXT PRIMARY KEY,titre TEXT ,ingredient TEXT,preparation TEXT, image TEXT)");
    }
    

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Upgrades keep no data: the table and every saved favourite are dropped, then recreated
    	// empty.
    	db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    public void addChehiwa(Item chehiwa)  {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        // Item fields map to columns by name here: content_text goes to ingredient and vote goes
        // to preparation. getChehiwate reads them back with the same mapping.
        contentValues.put("id",chehiwa.id);
        contentValues.put("titre",chehiwa.titre);
        contentValues.put("ingredient",chehiwa.content_text);
        contentValues.put("preparation",chehiwa.vote);
        contentValues.put("image",chehiwa.image);
        // id is the primary key, so inserting an item that is already saved fails inside insert.
        // That call returns -1 instead of throwing, and the existing row stays as it was.
        db.insert("chehiwate",null,contentValues);
        db.close();
    }
    
    public void  emptyProduct(){
    	try{	
	    	SQLiteDatabase db = this.getWritableDatabase();
	        db.execSQL("delete from chehiwate");
	        db.close();
    	}catch(Exception ex){ex.printStackTrace();}
    }
    
    public void removeChehiwa(String id){
    	try{	SQLiteDatabase db=this.getWritableDatabase();
    		String args[] = new String[1];
    		args[0]=id;
    		db.delete("chehiwate", "id=?", args);
    		db.close();
    	}catch(Exception ex){ex.printStackTrace();}
    }


    public void getChehiwate() {
    	chehiwa.removeAllElements();
    	SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select * from chehiwate", null);
        if(cursor.getCount()!=0){
            if(cursor.moveToFirst()){
                do{
                	Item chehiwa = new Item();
                	chehiwa.id=cursor.getString(cursor.getColumnIndex("id"));
                	chehiwa.titre=cursor.getString(cursor.getColumnIndex("titre"));
                	chehiwa.content_text=cursor.getString(cursor.getColumnIndex("ingredient"));
                	chehiwa.vote=cursor.getString(cursor.getColumnIndex("preparation"));
                	chehiwa.image=cursor.getString(cursor.getColumnIndex("image"));
                	this.chehiwa.add(chehiwa);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
		db.close();
    }

}

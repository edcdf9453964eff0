/*
 * Copies a bundled SQLite file from the app's assets into the files directory and reads category
 * and message rows from it. A caller constructs the helper with the asset's file name and calls
 * create_database, which copies the asset only when the target file is missing. It then calls
 * open_database before any query and close_database afterwards. Both query methods read through
 * the single mDatabase handle, which open_database sets in read-only mode.
 */
package DataBaseHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telrafen.valentine.picturesms.CategoryBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase mDatabase;
	private Context mContext;
	/**
	 * DB_NAME is static, so all instances share it and use the name passed to the most recently
	 * constructed helper.
	 */
	private static String DB_NAME;
	private String path;
	
	

	public DataBaseHelper(Context context, String DbName) {
		super(context, DbName, null, 1);
		mContext=context;
	
		// Database files live in a "databases" folder under getFilesDir; check_database,
		// copy_database and open_database all build the full path as path + DB_NAME.
		path=context.getFilesDir().getAbsolutePath()+"/databases/";
		DB_NAME=DbName;
	}


	public void create_database() throws IOException
    {
        if (check_database())
        {
            //do nothing - database already exist
        }
        else
        {
          //create new database
           copy_database();
        }
    }


	public boolean check_database()
    {
		boolean checkdb=false;
    	String myPath=path+DB_NAME;
        File dbfile = new File(myPath);
        if(dbfile.exists())
        { 
        	checkdb=true;
        	Log.d("True", "Returned true");
        }
        else
        {
        	// Create the missing databases directory.
           File dir =  dbfile.getParentFile();
           // copy_database opens a FileOutputStream on this path, and that needs the parent folder
           // to exist.
           dir.mkdirs();
           Log.d("CreatedPath", "Made the right directory");
        }

        return checkdb;
    }


	public void copy_database() throws IOException
    {
     String outfile =path+DB_NAME;

       InputStream myInput = mContext.getAssets().open(DB_NAME);
       OutputStream myOutput = new FileOutputStream(outfile);
       byte[] buffer = new byte[1024];
       int length;
       // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
       while ((length = myInput.read(buffer))>0){
               myOutput.write(buffer, 0, length);
       }

       myOutput.flush();
       myOutput.close();
       myInput.close();     
       
    }

	public void open_database()
    {
        String myPath = path+DB_NAME;
        // Opened read-only, so this handle serves the queries but not writes; mDatabase stays null
        // until this runs.
        mDatabase = SQLiteDatabase.openDatabase(myPath,null,SQLiteDatabase.OPEN_READONLY);
    }


    public void close_database()
    {
        if(mDatabase != null)
        {
        	mDatabase.close();
        }
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
    
    
    
    /**
     * Returns one CategoryBean holding parallel lists: for each row, the categoryId column value
     * is appended to the id list and the CategoryName value to the name list, in cursor order. An
     * empty table gives a bean with two empty lists, because moveToFirst on an empty cursor leaves
     * it after the last row and the loop never runs.
     */
    public CategoryBean getCatagory(String CATAGORY_TABLE,String categoryId,String CategoryName) {
		CategoryBean categories=new CategoryBean();
		Cursor cursor = mDatabase.query(false, CATAGORY_TABLE, new String[] {categoryId,CategoryName},null, null, null, null, null,null);

		cursor.moveToFirst(); 
		
		for (; !cursor.isAfterLast(); cursor.moveToNext()) { 
			int id = cursor.getInt(cursor.getColumnIndex(categoryId));
			categories.setShayarId(id);
			String name= cursor.getString(cursor.getColumnIndex(CategoryName));
			categories.setShayarName(name);
		}
		cursor.close();
		return categories;
	}
    
    public ArrayList<String> getMessage(String TABLE,String Message, String CommonCatId,String shayariId) {
		ArrayList<String> ShayariList=new ArrayList<String>();
		// Selects the Message column of every row whose CommonCatId column equals shayariId,
		// passed as a bound argument; each value is trimmed before it is added.
		Cursor cursor = mDatabase.query(false, TABLE, new String[] {Message}, CommonCatId+"=?", new String[] {shayariId}, null, null, null,null);
		cursor.moveToFirst(); 

		for (; !cursor.isAfterLast(); cursor.moveToNext()) 
		{  
			String sm= cursor.getString(cursor.getColumnIndex(Message));
			ShayariList.add(sm.trim());
		}
		cursor.close();
		
		return ShayariList;
	}

}

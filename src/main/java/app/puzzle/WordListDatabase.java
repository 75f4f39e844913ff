package app.puzzle;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Serves a prebuilt word list copied from the assets. initDatabase must run before openDatabase,
 * which opens the file at DB_PATH directly.
 */
public class WordListDatabase extends SQLiteOpenHelper {
    // DB_NAME IS for assetdatabase file name
    private static String DB_NAME = "wordlist.db";

    //Database object
    private SQLiteDatabase database;
    private final Context context;
    // DB_PATH IS the folder of the app's databases
    private static String DB_PATH = "/data/data/com.example.crossword/databases/";

    public WordListDatabase(Context context) {
        super(context,DB_NAME,null,1);
        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    // check if database exists in apps private database folder
    private boolean databaseExists() {

        // Only presence is checked, so a truncated or empty file counts as existing and is never
        // copied again.
        File dbFile = new File(DB_PATH + DB_NAME);
        if(dbFile.exists()) {
            return true;
        }
        else {
            // create folder if doesnt exists, so that in next time our file creation will success
            File dbFolder = new File(dbFile.getParent());
            if (!dbFolder.exists())
                dbFolder.mkdirs();
        }

        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Opens the copied database for reading and writing.
     */

    public void openDatabase() throws SQLException {

        // Opening directly bypasses the helper, so onOpen is not called for this handle and no
        // version check runs on it.
        database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME,null,SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDatabase as well as any the helper itself opened.
        if(database!=null) {
            database.close();
        }

        super.close();
    }

    /**
     * Copies database from local assets-folder to newly
     * created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDatabase() throws IOException {

        InputStream is = context.getAssets().open(DB_NAME);

        if(is!=null) {

            int size = is.available();

            // Same file name, but version 2, so its empty onCreate or onUpgrade callbacks run
            // against the file before it is overwritten.
            TempDatabaseHelper helper = new TempDatabaseHelper(context,DB_NAME);

            SQLiteDatabase db = helper.getReadableDatabase();

            String myPath= db.getPath();

            // The file is closed before the asset bytes are written over it.
            db.close();

            OutputStream os = new FileOutputStream(myPath);

            // transfer bytes from inputfile to outputfile
            byte[] buffer = new byte[1024];
            int length;
            while((length = is.read(buffer)) != -1) {
                os.write(buffer,0,length);
            }
            os.close();
            is.close();

        }
    }


    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void initDatabase() throws IOException {

        boolean dbExist = databaseExists();
        if(dbExist) {
            //do nothing - database already exist
        } else {

            // By calling this method and empty database will be created into the default system path
            // of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();

            try {
                // A copy failure becomes an unchecked Error, so callers see no IOException.
                copyDatabase();
            }
            catch(IOException e) {
                throw new Error("Error copying database");
            }

        }

        // close happens here
        close();
    }

    // Keeps the rollback journal instead of write-ahead logging
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // Without WAL there are no -wal or -shm files beside the database, so the copied file
        // alone holds all of its content.
        db.disableWriteAheadLogging();
    }


    /****************************************
     Helper Class TempDatabseHelper
     */

    class TempDatabaseHelper extends SQLiteOpenHelper {

        TempDatabaseHelper(Context context,String dbName) {
            super(context,dbName,null,2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}

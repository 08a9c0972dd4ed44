/*
 * Stores one saved EPF balance lookup per member id in a local SQLite table and reads the rows
 * back as beans for the history list. addEpfContact first calls isExists and, on a match,
 * deleteRecord, then inserts, so saving again for a member replaces that member's older row.
 * getAllData returns every row in query order, reading columns by index. The column constants are
 * shared by the create statement, the inserts and the reads, so a rename or reorder has to stay
 * consistent across all of them.
 */
package telreren.epfo.pf.RecyclerViewAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telreren.epfo.pf.Bean.DatabaseBean;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "epfBal.db";
    /**
     * Raising this number makes onUpgrade drop the table and rebuild it empty, so every saved row
     * is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_EPF= "EpfBalTable";
    private static final String ID= "ID";
    private static final String MEMBER_ID= "MEMBER_ID";
    private static final String NAME= "NAME";
    private static final String DOB= "DOB";
    private static final String AADHAR= "AADHAR";
    private static final String PAN= "PAN";
    private static final String BANK= "BANK";
    private static final String LAST_DETAIL= "LAST_DETAIL";
    private static final String BALANCE= "BALANCE";


    public DatabaseHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // Table column order is ID, MEMBER_ID, NAME, DOB, AADHAR, BANK, PAN, LAST_DETAIL, BALANCE.
        // BALANCE has no declared type, so SQLite keeps whatever type is put. ID as INTEGER
        // PRIMARY KEY aliases the rowid and is filled in on insert.
        String CREATE_EPFBAL_TABLE = "CREATE TABLE " + TABLE_EPF + "(" + ID + " INTEGER PRIMARY KEY," + MEMBER_ID + " TEXT,"+ NAME + " TEXT,"+ DOB + " TEXT,"+ AADHAR + " TEXT,"+ BANK + " TEXT,"+ PAN + " TEXT,"+ LAST_DETAIL + " TEXT,"+ BALANCE + ")";
        db.execSQL(CREATE_EPFBAL_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the old table is dropped and onCreate builds a new empty one.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EPF);
        onCreate(db);

    }


    /**
     * Tells whether a record for this member id is saved.
     */
    public boolean isExists(String id) {

        SQLiteDatabase db = this.getReadableDatabase();

        // Only ID is fetched because only the row count matters; the member id is bound as an
        // argument rather than spliced into the SQL.
        Cursor cursor = db.query(TABLE_EPF, new String[]{
                        ID}, MEMBER_ID + "=?",
                new String[]{id}, null, null, null, null);


        if (cursor != null) {

            // Any match counts, whether one row or several rows for the same member.
            if (cursor.getCount() > 0) {

                cursor.close();
                db.close();
                return true;
            }
            cursor.close();
            db.close();
            return false;
        }


        db.close();
        return false;
    }
        public boolean deleteRecord(String mid) {

            SQLiteDatabase db = this.getWritableDatabase();
            // delete returns the number of rows removed, so true means at least one row had this
            // member id. An id with no rows gives false without error.
            int deletedRows = db.delete(TABLE_EPF, MEMBER_ID + " = ?",new String[]{mid});
            db.close();
            return deletedRows > 0;
        }
    public boolean addEpfContact(DatabaseBean bean) {
        // An older record of the same member is removed first, so each member keeps one row.
        if(isExists(bean.getMemberid()))
        {
            deleteRecord(bean.getMemberid());
        }

        ContentValues values = new ContentValues();
        values.put(MEMBER_ID, bean.getMemberid());
        values.put(NAME, bean.getName());
        values.put(DOB, bean.getDob());
        values.put(AADHAR, bean.getAadhar());
        values.put(BANK, bean.getBank());
        values.put(PAN, bean.getPan());
        values.put(LAST_DETAIL, bean.getLast());
        values.put(BALANCE, bean.getBalance());


        final SQLiteDatabase db = getWritableDatabase();

        // insert reports failure by returning -1 rather than throwing, and that is what the
        // boolean result passes on.
        long rowID = db.insert(TABLE_EPF, null, values);

        return rowID != -1;
    }



    public ArrayList<DatabaseBean> getAllData() {


        ArrayList<DatabaseBean> dbArrayList = new ArrayList<>();


        final SQLiteDatabase db = getWritableDatabase();

        // The cursor indexes used below follow this array, not the table's column order. Index 0
        // (ID) is fetched but never read.
        String[] columnsToReturn = {ID, MEMBER_ID, NAME,DOB,AADHAR,BANK,PAN,LAST_DETAIL,BALANCE};
        Cursor cursor = db.query(TABLE_EPF, columnsToReturn, null, null, null, null, null);

        if (cursor != null) {
            // looping through all rows and adding to list
            while (cursor.moveToNext())
                {



                String memberid = cursor.getString(1);
                String name = cursor.getString(2);
                String dob = cursor.getString(3);
                String aadhar = cursor.getString(4);
                String bank = cursor.getString(5);
                String pan = cursor.getString(6);
                String last = cursor.getString(7);
                String balance = cursor.getString(8);


                // The constructor takes bank before pan, which matches indexes 5 and 6 above.
                DatabaseBean bean= new DatabaseBean( memberid,  name,  dob, aadhar,bank,pan,last,balance);
                dbArrayList.add(bean);


            }
            cursor.close();
        }

        return dbArrayList;
    }


}

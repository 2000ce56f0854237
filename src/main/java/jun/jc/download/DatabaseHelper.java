/*
 * A process-wide SQLiteOpenHelper singleton for the download database. It keeps only the
 * application context, so holding it does not pin an activity. onCreate builds the table from
 * VideoDao's column names when the database file is first made.
 */
package jun.jc.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared helper for the download_video_infos table that VideoDao reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "jc_download.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is synchronized so that two threads calling at once cannot build two helpers.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of "if not exists" the call does no harm if the table already exists. _id is the
		// only key, and the video and user id columns carry no unique constraint.
		db.execSQL("create table if not exists " + VideoDao.TBL_VIDEO_INFOS
				+ " (_id integer primary key autoincrement, "
				+ VideoDao.COLUMN_VIDEO_ID + " varchar(50), "
				+ VideoDao.COLUMN_USER_ID + " varchar(50), "
				+ VideoDao.COLUMN_TITLE + " varchar(100), "
				+ VideoDao.COLUMN_TITLE_ID + " varchar(50), "
				+ VideoDao.COLUMN_START + " integer, "
				+ VideoDao.COLUMN_END + " integer, "
				+ VideoDao.COLUMN_STATUS + " integer, "
				+ VideoDao.COLUMN_DOWNLOAD_ORDER + " integer)");
	}

	/**
	 * This does nothing, so raising DATABASE_VERSION alone leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Keeps a video download list, per-video study and read flags, playback positions and a
 * class/course/lesson catalogue in one SQLite file. The constructor opens the database, which runs
 * the inner helper's onCreate the first time and builds six tables. Callers then pass
 * DownloadInfo, VideoStatus, VideoRecord and DBCache* objects to insert and update methods.
 * Readers either rebuild beans into LinkedLists or return raw Cursors. vid is the shared key
 * across downloadlist, video_status_list and video_record, and downloadlist rows are also matched
 * by vid plus bitrate or by video_name. The catalogue tables link to each other through class_id
 * and course_id.
 */
package update.jun.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;

import update.jun.downloader.DBCacheClass;
import update.jun.downloader.DBCacheCourse;
import update.jun.downloader.DBCacheItem;
import update.jun.downloader.DBCacheLesson;
import update.jun.downloader.bean.DownloadInfo;
import update.jun.downloader.bean.DownloadInfo15_X;
import update.jun.downloader.bean.VideoRecord;
import update.jun.downloader.bean.VideoStatus;

public class DBservice {

	/**
	 * Opened once in the constructor and used by the ContentValues-based insert, delete and query
	 * methods. The raw-SQL methods get a handle from dbOpenHepler on each call instead, and both
	 * reach the same database file.
	 */
	private SQLiteDatabase dbInstance;
	/**
	 * All six tables live in this single file, which is the name handed to the helper.
	 */
	private static final String DATEBASENAME = "jc_downloadlist.db";
	private static final String TABLE_CLASS_NAME = "jc_class";
	private static final String TABLE_COURSE_NAME = "jc_course";
	private static final String TABLE_LESSON_NAME = "jc_lesson";
	/**
	 * This constant must match the literal "downloadlist" that onCreate and every raw SQL string
	 * in this class spell out, because those do not read the constant.
	 */
	private static final String TABLE_ITEM_NAME = "downloadlist";
	/**
	 * Like TABLE_ITEM_NAME, this and TABLE_READ_RECORD_NAME are also written literally in onCreate
	 * and in the raw SQL, so every spelling has to change together.
	 */
	private static final String TABLE_READ_STUDY_NAME = "video_status_list";
	private static final String TABLE_READ_RECORD_NAME = "video_record";
	/**
	 * In the three catalogue tables, onCreate makes this a plain integer column rather than an
	 * autoincrement key.
	 */
	private static final String ID = "_id";
	private static final String CLASS_NAME = "class_name";
	/**
	 * jc_course rows carry this column to point at their jc_class row, and downloadlist rows carry
	 * it as well.
	 */
	private static final String CLASS_ID = "class_id";

	private static final String COURSE_NAME = "course_name";
	/**
	 * jc_lesson rows carry this column to point at their jc_course row.
	 */
	private static final String COURSE_ID = "course_id";

	private static final String LESSON_NAME = "lesson_name";
	private static final String LESSON_ID = "lesson_id";

	/**
	 * These column names, video_name and video_id, exist in both downloadlist and
	 * video_status_list.
	 */
	private static final String ITEM_NAME = "video_name";
	private static final String ITEM_ID = "video_id";


	/**
	 * Created in the constructor with schema version 1; every execSQL and rawQuery method asks it
	 * for a writable database.
	 */
	private DBOpenHepler dbOpenHepler;

	/** TAG, 日志输出 tag */
	private static final String TAG = "DBservice";
	
	/**
	 * Calling getWritableDatabase here opens or creates the file immediately, so onCreate runs
	 * during construction on a fresh install. Every later method can therefore assume the tables
	 * exist. The call does disk I/O on the caller's thread.
	 */
	public DBservice(Context context) {
		dbOpenHepler = new DBOpenHepler(context, 1);
		dbInstance = dbOpenHepler.getWritableDatabase();
	}

	/**
	 * Adds one row per call with no existence check; isAdd(info) is the matching check by vid and
	 * bitrate. percent, cache_status, study_status and read_status are not listed, so they take
	 * their default 0, and a new row appears in the cache_status=0 readers.
	 */
	public void addDownloadFile(DownloadInfo info) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "insert into downloadlist(vid,title,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,class_id,isSelect) values(?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { info.getVid(), info.getTitle(),info.getDuration(),
						info.getFilesize(), info.getBitrate(), info.getVideo_id(),info.getVideo_name(),info.getLesson_id(),info.getLesson_name(),info.getClass_id(),info.getIsSelect() });
	}

	/**
	 * Removes only rows that match both vid and bitrate, so other bitrates of the same vid remain;
	 * deleteDownloadFileClass removes all of them.
	 */
	public void deleteDownloadFile(DownloadInfo info) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "delete from downloadlist where vid=? and bitrate=?";
		db.execSQL(sql, new Object[] { info.getVid(), info.getBitrate() });
		System.out.println("执行数据库 ++ "+info.getVid()+" , "+info.getBitrate());
	}

	/**
	 * Keyed by vid and bitrate like deleteDownloadFile; when no row matches, execSQL changes
	 * nothing and reports nothing.
	 */
	public void updatePercent(DownloadInfo info, int percent) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update downloadlist set percent=? where vid=? and bitrate=?";
		db.execSQL(sql,
				new Object[] { percent, info.getVid(), info.getBitrate() });
	}

	/**
	 * Runs the same update as updatePercent, taking the key parts directly instead of from a
	 * DownloadInfo.
	 */
	public void updatePercent2(String vid, int bitrate, int percent) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update downloadlist set percent=? where vid=? and bitrate=?";
		db.execSQL(sql, new Object[] { percent, vid, bitrate });
	}
	
	/**
	 * Matches on vid alone, so every bitrate row of that vid receives the status. The text is
	 * stored under integer affinity, which turns a numeric string such as "1" into the integer 1
	 * that the cache_status=1 and =0 filters compare against.
	 */
	public void updateCacheStatus(String vid, String status) {
		System.out.println("更改数据。。。。。。。"+vid+status);
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update downloadlist set cache_status=? where vid=?";
		db.execSQL(sql, new Object[] { status, vid });
	}
	/**
	 * Updates downloadlist.study_status for the whole vid. video_status_list keeps its own
	 * study_status, written by updateNewStudyStatus, and neither method touches the other table.
	 */
	public void updateStudyStatus(String vid, String status) {
		System.out.println("更改数据。。。。。。。"+vid+status);
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update downloadlist set study_status=? where vid=?";
		db.execSQL(sql, new Object[] { status, vid });
	}
	
	public void updateNewStudyStatus(String vid, String status) {
		System.out.println("更改数据。。。。。。。"+vid+status);
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update video_status_list set study_status=? where vid=?";
		db.execSQL(sql, new Object[] { status, vid });
	}
	
	/**
	 * A row here exists only after insertVideo_Status or insertVideo_StudyStatus; for an unknown
	 * vid the update changes nothing.
	 */
	public void updateNewReadStatus(String vid, String status) {
		System.out.println("更改数据。。。。。。。"+vid+status);
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update video_status_list set read_status=? where vid=?";
		db.execSQL(sql, new Object[] { status, vid });
	}
	
	
	/**
	 * Only rows whose cache_status is 1 get the flag, so for a vid whose rows are all 0 the update
	 * is a no-op.
	 */
	public void updateIsSelect(String vid,String isSelect) {
		System.out.println("更改数据。。。。。。。"+isSelect);
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update downloadlist set isSelect=? where cache_status=1 and vid =?";
		db.execSQL(sql, new Object[] { isSelect, vid });
	}
	
	/**
	 * Runs the same statement as updateIsSelect.
	 */
	public void updateIsSelectItem(String vid,String isSelect) {
		System.out.println("更改数据。。。。。。。"+isSelect);
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "update downloadlist set isSelect=? where cache_status=1 and vid = ?";
		db.execSQL(sql, new Object[] { isSelect, vid });
	}
	
	
	/**
	 * The loop keeps the last matching row, so with several records for one vid the last one read
	 * wins, and with none the result stays 0. String.valueOf turns a null vid into the text
	 * "null", which is then matched like any other value.
	 */
	public int selectVideoDuration(String vid) {

		int duration = 0;
	
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select duration from video_record where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		
		while(cursor.moveToNext()){
			duration = cursor.getInt(cursor.getColumnIndex("duration"));
		}
		
		cursor.close();
		return duration;
	}
	
	
	/**
	 * Reads the stored duration before writing current, so the end-of-play comparison uses the
	 * value saved by insertVideo_Record. With no record, duration stays 0 and neither update
	 * matches a row.
	 */
	public void updateVideoCurrent(String vid, int current) {
		
		
		int duration = 0;
	
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select duration from video_record where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		
		while(cursor.moveToNext()){
			duration = cursor.getInt(cursor.getColumnIndex("duration"));
		}
		
		cursor.close();
		// 播放到结尾时进度归零
		if (current == duration) {

			// Example: with a stored duration of 300, current 300 writes 0 and the next
			// selectRecordCurrent returns 0, while current 299 is stored as 299. Only exact
			// equality resets, so a current above the duration is stored as given.
			String current_sql = "update video_record set current=0	where vid=?";
			db.execSQL(current_sql, new Object[] { vid });
		} else {
			String _current_sql = "update video_record set current=? where vid=?";
			db.execSQL(_current_sql, new Object[] { current, vid });
		}
	}
	
	/**
	 * Returns the vid when video_record holds a row for it and null otherwise, which makes it an
	 * existence test; isAddRecord differs by answering true only for exactly one row.
	 */
	public String selectRecordItem(String vid) {
		
		String _vid=null;
		
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid from video_record where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		while(cursor.moveToNext()){
			_vid = cursor.getString(cursor.getColumnIndex("vid"));
		}
		cursor.close();
		
		return _vid;
	}
	
	/**
	 * Returns 0 both for a stored position of 0 and for a vid with no record, so the result alone
	 * cannot tell them apart.
	 */
	public int selectRecordCurrent(String vid) {
		
		int Current = 0;
		
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select current from video_record where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		while(cursor.moveToNext()){
			Current = cursor.getInt(cursor.getColumnIndex("current"));
		}
		
		cursor.close();
		return Current;
	}
	
	/**
	 * Matches vid without bitrate, so when several bitrate rows exist, the percent of the last row
	 * read is returned; no row gives 0.
	 */
	public int selectDownLoadPrecent(String vid) {
		
		int precent = 0;
		
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select percent from downloadlist where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		while(cursor.moveToNext()){
			precent = cursor.getInt(cursor.getColumnIndex("percent"));
		}
		cursor.close();
		
		return precent;
	}
	
	/**
	 * Tests existence in downloadlist by vid, returning the vid or null.
	 */
	public String selectVidItem(String vid) {
		
		String _vid=null;
		
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid from downloadlist where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		while(cursor.moveToNext()){
			_vid = cursor.getString(cursor.getColumnIndex("vid"));
		}
		cursor.close();
		
		return _vid;
	}
	
	/**
	 * Runs the same existence test against video_status_list.
	 */
	public String selectStatusVidItem(String vid) {
		
		System.out.println("查询的数据库Viddddd      "+vid);
		
		String _vid=null;
		
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid from video_status_list where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(vid) });
		while(cursor.moveToNext()){
			_vid = cursor.getString(cursor.getColumnIndex("vid"));
		}
		cursor.close();
		
		return _vid;
	}
	
	
	public void selectCacheStatusItem(String status) {
		
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select * from downloadlist where cache_status=?";
		db.rawQuery(sql, new String[] { status }).close();
	}
	
	/**
	 * getCount() == 1 makes this true only for exactly one matching row; zero rows and two or more
	 * rows both give false.
	 */
	public boolean isAddRecord(VideoRecord info) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid from video_record where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { info.getVid() });
		boolean added = cursor.getCount() == 1;
		cursor.close();
		return added;
	}
	
	/**
	 * Applies the same exactly-one rule to video_status_list, keyed by getVID().
	 */
	public boolean isAddStatus(VideoStatus info) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid from video_status_list where vid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { info.getVID() });
		boolean added = cursor.getCount() == 1;
		cursor.close();
		return added;
	}
	
	/**
	 * The bitrate is appended into the SQL text while vid is bound, so bitrate 800 makes the
	 * statement end in "bitrate=800". The exactly-one rule above applies here too.
	 */
	public boolean isAdd(DownloadInfo info) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid ,duration,filesize,bitrate from downloadlist where vid=? and bitrate=" + info.getBitrate();
		Cursor cursor = db.rawQuery(sql, new String[] { info.getVid() });
		boolean added = cursor.getCount() == 1;
		cursor.close();
		return added;
	}

	/**
	 * Reads every downloadlist row with no ORDER BY, in whatever order SQLite returns them.
	 * duration is read as a String because its column is varchar. percent and title are set
	 * afterwards because the constructor takes neither. An empty table gives an empty list, not
	 * null.
	 */
	public LinkedList<DownloadInfo> getDownloadFiles() {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo info = new DownloadInfo(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Keeps only video_status_list rows with study_status 1. No method in this class writes
	 * cache_status on this table, so rows written here carry its default 0.
	 */
	public LinkedList<VideoStatus> getDownloadStudy_Status_OK() {
		LinkedList<VideoStatus> infos = new LinkedList<VideoStatus>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,video_id,video_name,cache_status,study_status,read_status from video_status_list where study_status=1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			VideoStatus info = new VideoStatus(vid,video_id,video_name,cache_status,study_status,read_status);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Uses the same row mapping as getDownloadStudy_Status_OK but has no WHERE clause, so it
	 * returns every video_status_list row.
	 */
	public LinkedList<VideoStatus> getDownloadReady_Status_OK() {
		LinkedList<VideoStatus> infos = new LinkedList<VideoStatus>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,video_id,video_name,cache_status,study_status,read_status from video_status_list";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			VideoStatus info = new VideoStatus(vid,video_id,video_name,cache_status,study_status,read_status);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Runs the same unfiltered query and mapping as getDownloadFiles, building a new list on each
	 * call.
	 */
	public LinkedList<DownloadInfo> getDownloadFiles_CheckBox() {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo info = new DownloadInfo(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Uses the getDownloadFiles mapping limited to cache_status=1 rows, with the same query as
	 * getDownloadFiles_StatusOK.
	 */
	public LinkedList<DownloadInfo> getDownloadFiles_Status_Ready() {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist where cache_status=1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo info = new DownloadInfo(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Returns rows with cache_status 0, which includes every row from addDownloadFile or
	 * insertItemNew until updateCacheStatus changes it. Each row is built as a DownloadInfo15_X
	 * with the same constructor arguments DownloadInfo takes.
	 */
	public LinkedList<DownloadInfo15_X> getDownloadFiles_Status15_X() {
		LinkedList<DownloadInfo15_X> infos = new LinkedList<DownloadInfo15_X>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist where cache_status=0";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo15_X info = new DownloadInfo15_X(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Applies the same cache_status=0 filter as getDownloadFiles_Status15_X but builds
	 * DownloadInfo objects.
	 */
	public LinkedList<DownloadInfo> getDownloadFiles_Status() {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist where cache_status=0";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo info = new DownloadInfo(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}
	
	/**
	 * Returns only downloadlist rows with cache_status 1.
	 */
	public LinkedList<DownloadInfo> getDownloadFiles_StatusOK() {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist where cache_status=1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo info = new DownloadInfo(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}

	/**
	 * Looks for an existing class_id first and inserts only when none is found, returning the new
	 * row id. An existing class gives 0, and a failed insert gives -1 from SQLiteDatabase.insert,
	 * for example when a null class name meets the not-null column.
	 */
	public long insertClass(DBCacheClass cacheClass) {
		ContentValues values = new ContentValues();
		values.put(CLASS_NAME, cacheClass.getClassN());
		values.put(CLASS_ID, cacheClass.getClassID());
		String where = CLASS_ID + "=?";
		String[] whereArgs = { cacheClass.getClassID() };
		Cursor cursor = dbInstance.query(TABLE_CLASS_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		if (cursor != null && cursor.getCount() == 0) {
			row = dbInstance.insert(TABLE_CLASS_NAME, null, values);
		}
		if (cursor != null) cursor.close();
		return row;
	}

	/**
	 * Checks for duplicates on course_id alone across all classes, so an id already stored under
	 * another class is not added again and the call returns 0.
	 */
	public long insertCourse(DBCacheCourse cacheCourse) {
		ContentValues values = new ContentValues();
		values.put(CLASS_ID, cacheCourse.getClassID());
		values.put(COURSE_NAME, cacheCourse.getCourseN());
		values.put(COURSE_ID, cacheCourse.getCourseID());
		String where = COURSE_ID + "=?";
		String[] whereArgs = { cacheCourse.getCourseID() };
		Cursor cursor = dbInstance.query(TABLE_COURSE_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		if (cursor != null && cursor.getCount() == 0) {
			row = dbInstance.insert(TABLE_COURSE_NAME, null, values);
		}
		if (cursor != null) cursor.close();
		return row;
	}

	/**
	 * Returns the new row id, 0 when the lesson is skipped, or -1 when the insert fails, such as a
	 * null lesson id against the not-null column.
	 */
	public long insertLesson(DBCacheLesson cacheLesson) {
		ContentValues values = new ContentValues();
		values.put(COURSE_ID, cacheLesson.getCourseID());
		values.put(LESSON_NAME, cacheLesson.getLessonN());
		values.put(LESSON_ID, cacheLesson.getLessonID());
		System.out.println("Lesson_ID -- "+cacheLesson.getLessonID());
		System.out.println("groupDataName -- "+cacheLesson.getLessonN());
		System.out.println("Course_ID -- "+cacheLesson.getCourseID());
		// Duplicates are detected by lesson name within its course, not by lesson_id. A lesson
		// whose name is already stored under the same course is not added, even with a different id.
		String where = COURSE_ID + "=? and " + LESSON_NAME + "=?";
		String[] whereArgs = { cacheLesson.getCourseID(), cacheLesson.getLessonN() };
		Cursor cursor = dbInstance.query(TABLE_LESSON_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		if (cursor != null && cursor.getCount() == 0) {
			row = dbInstance.insert(TABLE_LESSON_NAME, null, values);
		}
		if (cursor != null) cursor.close();
		
		return row;
	}

	/**
	 * Checks for duplicates on video_name across the whole table, so two items with the same name
	 * in different lessons are stored once. Only lesson_name, video_name and video_id are set; vid
	 * and the other columns stay null or take their defaults.
	 */
	public long insertItem(DBCacheItem cacheItem) {
		ContentValues values = new ContentValues();
		values.put(LESSON_NAME, cacheItem.getLessonName());
		values.put(ITEM_NAME, cacheItem.getItemN());
		values.put(ITEM_ID, cacheItem.getItemID());
		String where = ITEM_NAME + "=?";
		String[] whereArgs = { cacheItem.getItemN() };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		if (cursor != null && cursor.getCount() == 0) {
			row = dbInstance.insert(TABLE_ITEM_NAME, null, values);
		}
		if (cursor != null) cursor.close();
		return row;
	}

	/**
	 * Writes a full download row but still checks for duplicates on video_name rather than vid or
	 * bitrate, so a second bitrate of an already stored name returns 0 and adds nothing. isSelect
	 * is not written, so it takes its default 0.
	 */
	public long insertItemNew(DownloadInfo download) {
		ContentValues values = new ContentValues();
		values.put("vid", download.getVid());
		values.put("title", download.getTitle());
		values.put("duration", download.getDuration());
		values.put("filesize", download.getFilesize());
		values.put("bitrate", download.getBitrate());
		values.put(ITEM_ID, download.getVideo_id());
		values.put(ITEM_NAME, download.getVideo_name());
		values.put(LESSON_NAME, download.getLesson_name());
		values.put(LESSON_ID, download.getLesson_id());
		values.put(CLASS_ID, download.getClass_id());
		String where = ITEM_NAME + "=?";
		String[] whereArgs = { download.getVideo_name() };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		if (cursor != null && cursor.getCount() == 0) {
			row = dbInstance.insert(TABLE_ITEM_NAME, null, values);
		}
		if (cursor != null) cursor.close();
		return row;
	}
	
	
	/**
	 * Skips the insert when video_status_list already has the vid, returning 0. Only study_status
	 * is set, so read_status takes its default 0.
	 */
	public long insertVideo_StudyStatus(VideoStatus videoStatus) {
		ContentValues values = new ContentValues();
		values.put("vid", videoStatus.getVID());
		values.put(ITEM_ID, videoStatus.getVideo_id());
		values.put(ITEM_NAME, videoStatus.getVideo_name());
		values.put("study_status", videoStatus.getStudy_status());
		String where = "vid=?";
		String[] whereArgs = { videoStatus.getVID() };
		Cursor cursor = dbInstance.query(TABLE_READ_STUDY_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		if (cursor != null && cursor.getCount() == 0) {
			row = dbInstance.insert(TABLE_READ_STUDY_NAME, null, values);
		}
		if (cursor != null) cursor.close();
		return row;
	}
	
	
	/**
	 * Runs no existence check, so each call adds another row for the vid. After a second row,
	 * isAddStatus returns false for that vid because the count is no longer exactly one.
	 * study_status takes its default 0.
	 */
	public long insertVideo_Status(VideoStatus videoStatus) {
		ContentValues values = new ContentValues();
		values.put("vid", videoStatus.getVID());
		values.put(ITEM_ID, videoStatus.getVideo_id());
		values.put(ITEM_NAME, videoStatus.getVideo_name());
		values.put("read_status", videoStatus.getRead_status());
		long row = dbInstance.insert(TABLE_READ_STUDY_NAME, null, values);
		return row;
	}
	
	/**
	 * Also runs no existence check, so each call appends a video_record row. With two rows for one
	 * vid, isAddRecord returns false and the select methods return the last row read.
	 */
	public long insertVideo_Record(VideoRecord videoRecord) {
		ContentValues values = new ContentValues();
		values.put("vid", videoRecord.getVid());
		values.put("current", videoRecord.getCurrent());
		values.put("duration", videoRecord.getDuration());
		long row = dbInstance.insert(TABLE_READ_RECORD_NAME, null, values);
		return row;
	}

	/**
	 * Deletes every downloadlist row with that video_name and returns how many were removed. The
	 * query beforehand only decides whether delete runs, so no match returns 0 either way.
	 */
	public long deleteItem(String cacheItem) {
		System.out.println("开始删除数据 --- NAME");
		String where = ITEM_NAME + "=?";
		String[] whereArgs = { cacheItem };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		System.out.println("cursor ---- "+cursor);
		System.out.println("cursor.getCount() ---- "+cursor.getCount());
		System.out.println("cacheItem ---- "+cacheItem);
		if (cursor != null && cursor.getCount() != 0) {
			row = dbInstance.delete(TABLE_ITEM_NAME, where, whereArgs);
		}
		if (cursor != null) cursor.close();
		return row;
	}
	
	/**
	 * Works like deleteItem but keyed on vid, removing every bitrate row of that vid and returning
	 * the count.
	 */
	public long deleteItemID(String VID) {
		System.out.println("开始删除数据 --- VID ");
		String where = "vid=?";
		String[] whereArgs = { VID };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, null);
		long row = 0;
		System.out.println("cacheItem ---- "+VID);
		if (cursor != null && cursor.getCount() != 0) {
			row = dbInstance.delete(TABLE_ITEM_NAME, where, whereArgs);
		}
		if (cursor != null) cursor.close();
		return row;
	}



	/**
	 * Each Cursor-returning method hands the open cursor to the caller, who has to close it; this
	 * one lists jc_class rows ordered by _id descending.
	 */
	public Cursor selectFromClassT() {
		Cursor cursor = dbInstance.query(TABLE_CLASS_NAME, null, null, null,
				null, null, "_id desc");
		return cursor;
	}

	/**
	 * Returns all downloadlist rows, highest _id first; _id autoincrements in this table, so this
	 * is reverse insertion order.
	 */
	public Cursor selectFromDownloadListT() {
		System.out.println("查询数据 ====================================");
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, null, null,
				null, null, "_id desc");
		return cursor;
	}

	/**
	 * The "0" is bound as text but matches the stored integer 0, because a text operand compared
	 * with an integer-affinity column is converted to a number.
	 */
	public Cursor selectFromDownloadList_twoT() {
		String where = "cache_status=?";
		String[] whereArgs = { "0" };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Returns the courses whose class_id matches, ordered by _id descending.
	 */
	public Cursor selectFromCourseT(String classID) {
		String where = "class_id=?";
		String[] whereArgs = { classID };
		Cursor cursor = dbInstance.query(TABLE_COURSE_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Looks up course rows by course_id, of which insertCourse stores at most one per id.
	 */
	public Cursor selectFromCourse_CourseT(String CourseID) {
		String where = "course_id=?";
		String[] whereArgs = { CourseID };
		Cursor cursor = dbInstance.query(TABLE_COURSE_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Returns the lessons of one course, ordered by _id descending.
	 */
	public Cursor selectFromLessonT(String courseID) {
		String where = "course_id=?";
		String[] whereArgs = { courseID };
		Cursor cursor = dbInstance.query(TABLE_LESSON_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Uses the same filter as selectFromLessonT with no ORDER BY, so rows come in whatever order
	 * SQLite returns.
	 */
	public Cursor selectFromLessonT2(String courseID) {
		String where = "course_id=?";
		String[] whereArgs = { courseID };
		Cursor cursor = dbInstance.query(TABLE_LESSON_NAME, null, where,
				whereArgs, null, null, null);
		return cursor;
	}

	/**
	 * Because insertLesson checks duplicates by name rather than id, this lookup can return
	 * several rows that share one lesson_id.
	 */
	public Cursor selectFromLessonT_ID(String LessonID) {
		String where = "lesson_id=?";
		String[] whereArgs = { LessonID };
		Cursor cursor = dbInstance.query(TABLE_LESSON_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Items are matched by lesson_name text, not lesson_id, so lessons that share a name also
	 * share these results.
	 */
	public Cursor selectFromItemT(String lessonN) {
		String where = "lesson_name=?";
		String[] whereArgs = { lessonN };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Runs the same query as selectFromItemStatus_NO.
	 */
	public Cursor selectFromItemStatus_Wait(String lessonN) {
		String where = "lesson_name=? and cache_status=?";
		String[] whereArgs = { lessonN, "0" };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}
	
	/**
	 * Returns every cache_status 1 row across all lessons, newest _id first.
	 */
	public Cursor selectFromItemStatus_OK_IS() {
		String where = "cache_status=?";
		String[] whereArgs = { "1" };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	public Cursor selectFromItemStatus_OK(String lessonN) {
		String where = "lesson_name=? and cache_status=?";
		String[] whereArgs = { lessonN, "1" };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	public Cursor selectFromItemStatus_NO(String lessonN) {
		String where = "lesson_name=? and cache_status=?";
		String[] whereArgs = { lessonN, "0" };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Uses the same filter as selectFromItemT with no ORDER BY.
	 */
	public Cursor selectFromItemT2(String lessonN) {
		String where = "lesson_name=?";
		String[] whereArgs = { lessonN };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, null);
		return cursor;
	}

	/**
	 * _id is downloadlist's primary key, so this cursor holds zero or one row.
	 */
	public Cursor selectFromDownListT(String id) {
		String where = "_id=?";
		String[] whereArgs = { id };
		Cursor cursor = dbInstance.query(TABLE_ITEM_NAME, null, where,
				whereArgs, null, null, "_id desc");
		return cursor;
	}

	/**
	 * 删除jc_class表里的数据
	 */
	public void deleteClassT() {
		// A null where clause removes every row; the overload deleteClassT(String) removes a
		// single class_id.
		dbInstance.delete(TABLE_CLASS_NAME, null, null);
	}

	/**
	 * 删除jc_course表里的数据
	 */
	public void deleteCourseT() {
		dbInstance.delete(TABLE_COURSE_NAME, null, null);
	}

	/**
	 * 删除jc_lesson表里的数据
	 */
	public void deleteLessonT() {
		dbInstance.delete(TABLE_LESSON_NAME, null, null);
	}

	/**
	 * 删除downloadlist表里的数据
	 */
	public void deleteItemT() {
		// Clears downloadlist, including its percent and status columns, while video_status_list
		// and video_record keep their rows.
		dbInstance.delete(TABLE_ITEM_NAME, null, null);
	}

	/**
	 * The cursor carries only the class_id and video_id columns, with one row per stored bitrate
	 * of the vid, and the caller closes it.
	 */
	public Cursor SelectFromDownloadList(String vid) {
		Cursor cursor = dbInstance.rawQuery("select class_id,video_id from downloadlist where vid =?", new String[] { String.valueOf(vid) });
		return cursor;
	}
	
	
	/**
	 * Has no WHERE clause and returns every downloadlist row together with its isSelect value, the
	 * same as getDownloadFiles.
	 */
	public LinkedList<DownloadInfo> getDownloadFiles_IsSelect() {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select vid,title,duration,filesize,bitrate,percent,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect from downloadlist";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int percent = cursor.getInt(cursor.getColumnIndex("percent"));
			String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
			String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
			String lesson_id = cursor.getString(cursor.getColumnIndex("lesson_id"));
			String lesson_name = cursor.getString(cursor.getColumnIndex("lesson_name"));
			int cache_status = cursor.getInt(cursor.getColumnIndex("cache_status"));
			int study_status = cursor.getInt(cursor.getColumnIndex("study_status"));
			int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
			String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
			int isSelect = cursor.getInt(cursor.getColumnIndex("isSelect"));
			DownloadInfo info = new DownloadInfo(vid,duration,filesize,bitrate,video_id,video_name,lesson_id,lesson_name,cache_status,study_status,read_status,class_id,isSelect);
			info.setPercent(percent);
			info.setTitle(title);
			infos.addLast(info);
		}
		cursor.close();
		return infos;
	}


	/**
	 * Deletes every row of the vid regardless of bitrate, like deleteItemID but without returning
	 * a count.
	 */
	public void deleteDownloadFileClass(String vid) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "delete from downloadlist where vid=?";
		db.execSQL(sql, new Object[] { vid });
		System.out.println("执行数据库 删除 "+vid);
	}
	
	
	/**
	 * Removes one class row with no cascade: courses carrying this class_id and their lessons stay
	 * until their own delete methods remove them.
	 */
	public void deleteClassT(String class_id) {
		SQLiteDatabase dbclass = dbOpenHepler.getWritableDatabase();
		String sqlclass = "delete from jc_class where class_id=?";
		dbclass.execSQL(sqlclass, new Object[] { class_id });
		System.out.println("执行数据库 class删除 "+class_id);
	}
	
	public void deleteCourseT(String course_id) {
		SQLiteDatabase dbclass = dbOpenHepler.getWritableDatabase();
		String sqlclass = "delete from jc_course where course_id=?";
		dbclass.execSQL(sqlclass, new Object[] { course_id });
		System.out.println("执行数据库 course删除 "+course_id);
	}
	
	public void deleteLessonT(String lesson_id) {
		SQLiteDatabase dbclass = dbOpenHepler.getWritableDatabase();
		String sqlclass = "delete from jc_lesson where lesson_id=?";
		dbclass.execSQL(sqlclass, new Object[] { lesson_id });
		System.out.println("执行数据库 lesson删除 "+lesson_id);
	}

	/**
	 * Creates the schema the first time the database file is opened, using the outer class's table
	 * and column constants.
	 */
	public class DBOpenHepler extends SQLiteOpenHelper {

		// 构造函数
		public DBOpenHepler(Context context, int version) {
			// Uses the fixed file name and the default cursor factory.
			super(context, DATEBASENAME, null, version);
		}

		/**
		 * Takes an arbitrary file name and factory; the outer constructor in this class uses only
		 * the two-argument form.
		 */
		public DBOpenHepler(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		// 数据库生成同时生成表信息
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Built from the constants, so the catalogue table and column names follow them. Every
			// column except _id is not null, so an insert missing a name or an id fails.
			String tableClassCreate = "create table " + TABLE_CLASS_NAME
					+ " (" + ID + " integer," + CLASS_NAME + " text not null, "
					+ CLASS_ID + " text not null" + ");";
			String tableCourseCreate = "create table " + TABLE_COURSE_NAME
					+ " (" + ID + " integer," + CLASS_ID + " text not null, "
					+ COURSE_NAME + " text not null, " + COURSE_ID
					+ " text not null" + ");";
			String tableLessonCreate = "create table " + TABLE_LESSON_NAME
					+ " (" + ID + " integer," + COURSE_ID + " text not null, "
					+ LESSON_NAME + " text not null, " + LESSON_ID
					+ " text not null" + ");";
			// onCreate runs only when the database file does not yet exist, so edits to these
			// statements apply only to newly created databases. The catalogue tables use plain
			// "create table", and the other three use "if not exists".
			db.execSQL(tableClassCreate);
			db.execSQL(tableCourseCreate);
			db.execSQL(tableLessonCreate);
			// _id autoincrements, and percent, the three status columns and isSelect default to 0,
			// which is why rows added without them start out in the cache_status=0 readers.
			db.execSQL("create table if not exists downloadlist (_id integer primary key autoincrement ,vid varchar(20),title varchar(100),duration varchar(20),filesize int,bitrate int,percent int default 0,video_id varchar(20),video_name varchar(100),lesson_id varchar(20),lesson_name varchar(20),cache_status int default 0,study_status int default 0,read_status int default 0,class_id varchar(100),isSelect int default 0)");
			db.execSQL("create table if not exists video_status_list (_id integer primary key autoincrement ,vid varchar(20),video_id varchar(20),video_name varchar(100),cache_status int default 0,study_status int default 0,read_status int default 0)");
			// Each row holds one playback position and duration for a vid, both defaulting to 0,
			// which is also what selectRecordCurrent and selectVideoDuration return for a missing
			// vid.
			db.execSQL("create table if not exists video_record (_id integer primary key autoincrement ,vid varchar(20),current int default 0,duration int default 0)");
			}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}

/*
 * Caches a four-level hierarchy in a local SQLite file: classes, courses, lessons and items, each
 * in its own table. Each child row links to its parent by a text column: courses by class_id,
 * lessons by course_id, and items by lesson_name rather than an ID. The constructor opens one
 * writable database, and every method then shares that handle. The insert methods first query for
 * a matching key and insert only when none exists. The select methods return cursors ordered
 * newest row first, and the delete methods remove either matching items or all rows of a table.
 */
package update.jun.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper {

	private static final String DATABASE_NAME = "jc_data.db";
	/**
	 * Raising this number makes onUpgrade drop all four tables and recreate them empty, so every
	 * cached row is lost on that upgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	/** 课程表 */
	private static final String TABLE_COURSE_NAME = "jc_course";
	/** 班级表 */
	private static final String TABLE_CLASS_NAME = "jc_class";

	/** 课程名字 */
	private static final String COURSE_NAME = "course_name";
	/** 课程ID */
	private static final String COURSE_ID = "course_id";
	
	/** 班级名字 */
	private static final String CLASS_NAME = "class_name";
	/** 班级ID */
	private static final String CLASS_ID = "class_id";
	
	/** 默认ID */
	private static final String ID = "_id";

	/** 章表 */
	private static final String TABLE_LESSON_NAME = "jc_lesson";
	/** 章名 */
	private static final String LESSON_NAME = "lesson_name";
	/** 章ID */
	private static final String LESSON_ID = "lesson_id";

	/** 节表 */
	private static final String TABLE_ITEM_NAME = "jc_item";
	/** 节 */
	private static final String ITEM_NAME = "item_name";
	/** 节ID */
	private static final String ITEM_ID = "item_id";


	private DBOpenHelper dbhelper;
	/**
	 * Opened once in the constructor and used by every insert, query and delete below; no method
	 * in this class closes it.
	 */
	private SQLiteDatabase dbInstance;
	private Context context;

	/**
	 * getWritableDatabase makes SQLiteOpenHelper create the file and run onCreate when no database
	 * exists yet, so the tables are ready before any other method runs.
	 */
	public DBHelper(Context context) {
		this.context = context;
		dbhelper = new DBOpenHelper(context);
		dbInstance = dbhelper.getWritableDatabase();
	}

	/** 创建数据表 */
	private class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Each table gets its own autoincrement _id, which the select methods sort on; the parent
		 * link columns are plain not-null text with no foreign key, so orphan rows are allowed.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// 班级表
			String tableClassCreate = "create table " + TABLE_CLASS_NAME + " ("
					+ ID + " integer primary key autoincrement,"
					+ CLASS_NAME + " text not null, "
					+ CLASS_ID + " text not null" 
					+ ");";
			// 课程表
			String tableCourseCreate = "create table " + TABLE_COURSE_NAME + " ("
					+ ID + " integer primary key autoincrement,"
					+ CLASS_ID + " text not null, "
					+ COURSE_NAME + " text not null, "
					+ COURSE_ID + " text not null" 
					+ ");";
			// 章表
			String tableLessonCreate = "create table " + TABLE_LESSON_NAME + " ("
					+ ID + " integer primary key autoincrement,"
					+ COURSE_ID + " text not null, "
					+ LESSON_NAME + " text not null, "
					+ LESSON_ID + " text not null" 
					+ ");";
			// 节表
			String tableItemCreate = "create table " + TABLE_ITEM_NAME + " ("
					+ ID + " integer primary key autoincrement,"
					+ LESSON_NAME + " text not null, "
					+ ITEM_NAME + " text not null, "
					+ ITEM_ID + " text not null" 
					+ ");";
			db.execSQL(tableClassCreate);
			db.execSQL(tableCourseCreate);
			db.execSQL(tableLessonCreate);
			db.execSQL(tableItemCreate);
		}

		/**
		 * Ignores both version numbers and rebuilds from scratch rather than migrating data.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + TABLE_CLASS_NAME);
			db.execSQL("drop table if exists " + TABLE_COURSE_NAME);
			db.execSQL("drop table if exists " + TABLE_LESSON_NAME);
			db.execSQL("drop table if exists " + TABLE_ITEM_NAME);
			onCreate(db);
		}

	}

	/**
	 * Deduplicates on class ID alone. It returns the new row ID when it inserts, 0 when a row with
	 * that ID already exists, and -1 if SQLite rejects the insert. For example, two calls with ID
	 * "7" return a positive row ID and then 0.
	 */
	public long insertClass(DBCacheClass cacheClass) {
		long row = 0;
		ContentValues cv = new ContentValues();
		cv.put(CLASS_NAME, cacheClass.getClassN());// 列和值
		cv.put(CLASS_ID, cacheClass.getClassID());// 列和值
		String where = CLASS_ID + "=?";
		String[] whereValue = { cacheClass.getClassID() };
		Cursor c = dbInstance.query(TABLE_CLASS_NAME, null, where, whereValue, null,
				null, null);
		if (c != null) {
			if (c.getCount() == 0) {
				row = dbInstance.insert(TABLE_CLASS_NAME, null, cv);
			}
		}
		return row;// 添加一条数据

	}

	/**
	 * The duplicate check looks only at course ID, not class ID. The same course sent under a
	 * second class is therefore skipped and stays linked to the class it was first stored with.
	 */
	public long insertCourse(DBCacheCourse cacheCourse) {
		long row = 0;
		ContentValues cv = new ContentValues();
		cv.put(CLASS_ID, cacheCourse.getClassID());
		cv.put(COURSE_NAME, cacheCourse.getCourseN());// 列和值
		cv.put(COURSE_ID, cacheCourse.getCourseID());// 列和值
		String where = COURSE_ID + "=?";
		String[] whereValue = { cacheCourse.getCourseID() };
		Cursor c = dbInstance.query(TABLE_COURSE_NAME, null, where, whereValue, null,
				null, null);
		if (c != null) {
			if (c.getCount() == 0) {
				row = dbInstance.insert(TABLE_COURSE_NAME, null, cv);
			}
		}
		return row;// 添加一条数据

	}

	/**
	 * Deduplicates by lesson name, not lesson ID. Two lessons with the same name in different
	 * courses store only the first, and the second call returns 0.
	 */
	public long insertLesson(DBCacheLesson cacheLesson) {
		long row = 0;
		ContentValues cv = new ContentValues();
		cv.put(COURSE_ID, cacheLesson.getCourseID());
		cv.put(LESSON_NAME, cacheLesson.getLessonN());// 列和值
		cv.put(LESSON_ID, cacheLesson.getLessonID());// 列和值
		String where = LESSON_NAME + "=?";
		String[] whereValue = { cacheLesson.getLessonN() };
		Cursor c = dbInstance.query(TABLE_LESSON_NAME, null, where, whereValue, null,
				null, null);
		if (c != null) {
			if (c.getCount() == 0) {
				row = dbInstance.insert(TABLE_LESSON_NAME, null, cv);
			}
		}
		return row;// 添加一条数据

	}

	/**
	 * Deduplicates by item name. This is also the key deleteItem matches on, so item names act as
	 * unique within the whole table.
	 */
	public long insertItem(DBCacheItem cacheItem) {
		long row = 0;
		ContentValues cv = new ContentValues();
		cv.put(LESSON_NAME, cacheItem.getLessonName());
		cv.put(ITEM_NAME, cacheItem.getItemN());// 列和值
		cv.put(ITEM_ID, cacheItem.getItemID());// 列和值
		String where = ITEM_NAME + "=?";
		String[] whereValue = { cacheItem.getItemN() };
		Cursor c = dbInstance.query(TABLE_ITEM_NAME, null, where, whereValue, null,
				null, null);
		if (c != null) {
			if (c.getCount() == 0) {
				row = dbInstance.insert(TABLE_ITEM_NAME, null, cv);
			}
		}
		return row;// 添加一条数据

	}

	/**
	 * Removes every item row whose name equals the argument, and returns the number of rows
	 * deleted, or 0 when none matched.
	 */
	public long deleteItem(String cacheItem) {
		System.out.println("开始删除数据");
		long row = 0;
		String where = ITEM_NAME + "=?";
		String[] whereValue = { cacheItem };

		Cursor c = dbInstance.query(TABLE_ITEM_NAME, null, where, whereValue, null,
				null, null);
		System.out.println("cursor ---- " + c);
		System.out.println("cursor.getCount() ---- " + c.getCount());
		System.out.println("cacheItem ---- " + cacheItem);
		if (c != null) {
			if (c.getCount() != 0) {
				row = dbInstance.delete(TABLE_ITEM_NAME, where, whereValue);
				
			}
		}
		return row;// 删除的行数

	}

	/**
	 * Same as deleteItem, but matches on item ID, so it removes every row that carries that ID.
	 */
	public long deleteItemID(String cacheID) {
		System.out.println("开始删除数据");
		long row = 0;
		String where = ITEM_ID + "=?";
		String[] whereValue = { cacheID };

		Cursor c = dbInstance.query(TABLE_ITEM_NAME, null, where, whereValue, null,
				null, null);
		System.out.println("cursor ---- " + c);
		System.out.println("cursor.getCount() ---- " + c.getCount());
		System.out.println("cacheItem ---- " + cacheID);
		if (c != null) {
			if (c.getCount() != 0) {
				row = dbInstance.delete(TABLE_ITEM_NAME, where, whereValue);
				
			}
		}
		return row;// 删除的行数

	}

	/**
	 * Returns all classes with the highest _id first, which means the most recently inserted row
	 * comes first.
	 */
	public Cursor selectFromClassT() {
		return dbInstance.query(TABLE_CLASS_NAME, null, null, null, null, null,
				ID + " desc");

	}

	/**
	 * Lists the courses stored under one class ID, newest first; the caller owns and must close
	 * the returned cursor.
	 */
	public Cursor selectFromCourseT(String classID) {
		String where = CLASS_ID + "=?";
		String[] whereValue = { classID };
			return dbInstance.query(TABLE_COURSE_NAME, null, where, whereValue, null, null,
					ID + " desc");
	}

	/**
	 * Lists the lessons stored under one course ID, newest first.
	 */
	public Cursor selectFromLessonT(String courseID) {
		String where = COURSE_ID + "=?";
		String[] whereValue = { courseID };
		return dbInstance.query(TABLE_LESSON_NAME, null, where, whereValue, null, null,
				ID + " desc");
	}

	/**
	 * Items are linked to their lesson by name, so this query takes the lesson name rather than a
	 * lesson ID.
	 */
	public Cursor selectFromItemT(String lessonN) {
		String where = LESSON_NAME + "=?";
		String[] whereValue = { lessonN };
		return dbInstance.query(TABLE_ITEM_NAME, null, where, whereValue, null, null,
				ID + " desc");
	}

	/**
	 * Clears all rows but keeps the table. Because of AUTOINCREMENT, SQLite's sequence counter is
	 * kept too, so new _id values continue after the old maximum. The next three methods behave
	 * the same way for their tables.
	 */
	public void deleteClassT() {
		dbInstance.delete(TABLE_CLASS_NAME, null, null);
	}

	public void deleteCourseT() {
		dbInstance.delete(TABLE_COURSE_NAME, null, null);
	}

	public void deleteLessonT() {
		dbInstance.delete(TABLE_LESSON_NAME, null, null);
	}

	public void deleteItemT() {
		dbInstance.delete(TABLE_ITEM_NAME, null, null);
	}
}

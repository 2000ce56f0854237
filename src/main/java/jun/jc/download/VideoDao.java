/*
 * Reads and writes download records in the SQLite table download_video_infos through a
 * DatabaseHelper obtained from getInstance. The existence check, update and delete identify a
 * record by its video id and user id pair, while reads return VideoInfo lists ordered by _id
 * ascending. Every database access runs in a synchronized method, so calls through one VideoDao
 * run one at a time; separate instances do not share that lock. Most methods close the database
 * after use. Errors during the clear, read and existence queries are swallowed, while insert,
 * update and delete errors reach the caller.
 */
package jun.jc.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VideoDao
{
    /**
     * 视频表
     */
    public static final String TBL_VIDEO_INFOS = "download_video_infos";
    /**
     * 视频ID
     */
    public static final String COLUMN_VIDEO_ID = "video_id";
    /**
     * 用户ID
     */
    public static final String COLUMN_USER_ID  = "user_id";
    /**
     * 视频标题
     */
    public static final String COLUMN_TITLE    = "title";
    public static final String COLUMN_TITLE_ID    = "title_id";
    
    /**
     * 开始下载的位置
     */
    public static final String COLUMN_START    = "start";
    /**
     * 结束下载的位置
     */
    public static final String COLUMN_END      = "end";
    /**
     * 下载状态
     */
    public static final String COLUMN_STATUS   = "status";
    /**
     * 下载顺序
     */
    public static final String COLUMN_DOWNLOAD_ORDER   = "download_order";
    
    private DatabaseHelper     dbHelper        = null;

    public VideoDao(Context context)
    {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * 清空下载记录
     */
    public synchronized void clearVideoInfo()
    {
    	System.out.println("调用。。。。。。。。。clearVideoInfo");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
        	// A null where clause deletes every row, and k is the number of rows deleted; errors
        	// are swallowed and the database is closed in finally.
        	long k = db.delete(TBL_VIDEO_INFOS, null, null);
            Log.i("test", "clear result: "+k);
            System.out.println("clear result: "+k);
        } catch (Exception e) {
        }finally{
        	if(db!=null){
        		db.close();
        	}
        }
        
    }
    
    /**
     * 返回下载完成的视频
     */
    public List<VideoInfo> getFinishedVideoInfos()
    {
        // Filters on status 3, the value the list adapters label as downloaded.
        return getVideoInfos("status=3",null);
    }

    public List<VideoInfo> getVideoInfos()
    {
        return getVideoInfos(null,null);
    }
    
    public List<VideoInfo> getVideoInfos(String userId)
    {
        // The user id is bound as a query argument rather than placed in the SQL text.
        return getVideoInfos("user_id=?", new String[]
        { userId });
    }

    private synchronized List<VideoInfo> getVideoInfos(String selection, String[] selectionArgs)
    {
        String sql = "select * from " + TBL_VIDEO_INFOS;
        if (selection != null)
        {
            // selection is appended as raw SQL, so callers pass a fixed clause and put its values
            // in selectionArgs.
            sql = sql + " where " + selection;
        }
        sql += " order by _id asc";
        
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<VideoInfo> list = new ArrayList<VideoInfo>();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            
            // Column indexes are resolved once before the loop; a missing column throws, the
            // exception is caught, and the method returns an empty list.
            int colVid = cursor.getColumnIndexOrThrow(COLUMN_VIDEO_ID);
            int colUid = cursor.getColumnIndexOrThrow(COLUMN_USER_ID);
            int colTitle = cursor.getColumnIndexOrThrow(COLUMN_TITLE);
            int colTitleId = cursor.getColumnIndexOrThrow(COLUMN_TITLE_ID);
            int colStart = cursor.getColumnIndexOrThrow(COLUMN_START);
            int colEnd = cursor.getColumnIndexOrThrow(COLUMN_END);
            int colStatus = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
            int colOrder = cursor.getColumnIndexOrThrow(COLUMN_DOWNLOAD_ORDER);
            
            // Each row becomes a new VideoInfo; an empty table or a failed query yields an empty
            // list, never null.
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.videoId = cursor.getString(colVid);
                info.userId = cursor.getString(colUid);
                info.title = cursor.getString(colTitle);
                info.titleId = cursor.getString(colTitleId);
                info.start = cursor.getInt(colStart);
                info.end = cursor.getInt(colEnd);
                info.status = cursor.getInt(colStatus);
                info.downloadOrder = cursor.getInt(colOrder);
                list.add(info);
            }
        } catch (Exception e) {
        }finally {
            
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return list;
    }

    /**
     * 判断是否已经下载
     */
    public synchronized boolean isExists(String videoId,String userId)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean isExist = false;
        String sql = "select " + COLUMN_VIDEO_ID + " from " + TBL_VIDEO_INFOS + " where " + COLUMN_VIDEO_ID + "=? and "
                + COLUMN_USER_ID + "=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]
            { videoId,userId });
            // Any matching row counts as existing; if the query fails, false is returned.
            if (cursor.getCount()>0)
            {
                isExist = true;
            }else{
                isExist = false;
            }
        } catch (Exception e) {
        }finally{
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        db.close();
        return isExist;
    }

    /**
     * 插入视频记录
     */
    public synchronized void insertVideoInfo(VideoInfo videoInfo)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "insert into " + TBL_VIDEO_INFOS + "(" + COLUMN_VIDEO_ID + ", " + COLUMN_USER_ID + ", " + COLUMN_TITLE
                + ", " + COLUMN_TITLE_ID + ", " + COLUMN_START + ", " + COLUMN_END + ", " + COLUMN_STATUS +", "+ COLUMN_DOWNLOAD_ORDER
                + ") values(?, ?, ?, ?, ?, ?, ?, ?)";
        // All values, numbers included, are bound as strings; exceptions from execSQL propagate to
        // the caller.
        db.execSQL(sql,new String[] {videoInfo.videoId,videoInfo.userId,videoInfo.title,videoInfo.titleId,String.valueOf(videoInfo.start),
                String.valueOf(videoInfo.end),String.valueOf(videoInfo.status),String.valueOf(videoInfo.downloadOrder)});
        if(db!=null){
            db.close();
        }
    }

    /**
     * 更新下载信息
     */
    public synchronized void updateVideoInfo(String videoId,String userId, VideoInfo videoInfo)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only start, status and download_order are written, so title and end keep their inserted
        // values; a pair with no row changes nothing and raises no error.
        String sql = "update " + TBL_VIDEO_INFOS + " set " + COLUMN_START + "=?, " + COLUMN_STATUS + "=?, " +COLUMN_DOWNLOAD_ORDER+"=? where "
                + COLUMN_VIDEO_ID + "=? and "+COLUMN_USER_ID+"=?";
        db.execSQL(sql, new String[]
        { String.valueOf(videoInfo.start), String.valueOf(videoInfo.status),String.valueOf(videoInfo.downloadOrder), videoId ,userId});
        db.close();
    }

    /**
     * 删除下载信息
     */
    public synchronized void deleteThreadInfo(String videoId,String userId)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row for the given video and user pair; no match is not an error.
        String sql = "delete from " + TBL_VIDEO_INFOS + " where " + COLUMN_VIDEO_ID + "=? and "+COLUMN_USER_ID+"=?";
        db.execSQL(sql, new String[]
        { videoId,userId });
        db.close();
    }
}

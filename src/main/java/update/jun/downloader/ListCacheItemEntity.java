/*
 * Data holders for the cache list: one lesson name with its items, where each item carries a
 * video's name, vid, progress percent, a state code from the constants below, its download record
 * and the entry it belongs to.
 */
package update.jun.downloader;

import java.util.ArrayList;
import java.util.List;

import update.jun.downloader.bean.DownloadInfo;

public class ListCacheItemEntity {
	
	public String lessonName ; 
	public List<CacheItemEntity> items = new ArrayList<CacheItemEntity>() ; 
	
	public static class CacheItemEntity{
	    /**
	     * The state codes jump from 4 to 6, so no code 5 is defined here.
	     */
	    public static final int STATE_PAUSED = 1;
	    public static final int STATE_DOWNLOADING = 2;
	    public static final int STATE_FAILED = 3;
	    public static final int STATE_SUCCESS = 4;
	    public static final int STATE_ALLSTOP = 6;
	    public static final int STATE_ALLSTART = 7;
	    
	    public String name ;
	    public String vid ;
	    
	    public int percent ;
	    public int state ;
	    public DownloadInfo downloadInfo ;
	    public ListCacheItemEntity parent ;
	    
	}
	
}

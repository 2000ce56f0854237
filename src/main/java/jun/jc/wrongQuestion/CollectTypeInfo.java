/*
 * Holds a four-level tree of wrong-question categories: a subject holds chapter groups, each
 * chapter group holds chapters, and each chapter holds key points. Every level stores an int id, a
 * name, a key type and a question count kept as text, and every level but the last also holds a
 * list of its children. The nested classes are inner (non-static) classes, so each child object is
 * created through an instance of the level above it. Only the top-level fields carry the tree
 * annotations, which are kept at runtime so they can be found by reflection.
 */
package jun.jc.wrongQuestion;

import java.util.ArrayList;
import java.util.List;

public class CollectTypeInfo {

	/**
	 * This one field carries both the id and the parent-id annotations, so anything that reads
	 * these annotations gets the same value for both; SubJectName is the field marked as the
	 * label.
	 */
	@TreeNodeId @TreeNodePid private int SubJectID;
	@TreeNodeLabel private String SubJectName;
	private String SubJectKeyType;
	/**
	 * The count is stored as a String, not a number, so callers format it as text and never do
	 * arithmetic on it.
	 */
	private String SubJectQuesNum;
	/**
	 * The list starts empty, so the getter returns a non-null list unless the setter was given
	 * null; the field shares its name with the inner class, which Java allows.
	 */
	private List<SubJectChild> SubJectChild = new ArrayList<SubJectChild>();
	
	public int getSubJectID()
	{
		return SubJectID;
	}
	public void setSubJectID(int subjectID){
		this.SubJectID = subjectID;
	}
	public String getSubJectName()
	{
		return SubJectName;
	}
	public void setSubJectName(String subjectName){
		this.SubJectName = subjectName;
	}
	public String getSubJectKeyType()
	{
		return SubJectKeyType;
	}
	public void setSubJectKeyType(String subjectKeyType){
		this.SubJectKeyType = subjectKeyType;
	}
	public String getSubJectQuesNum()
	{
		return SubJectQuesNum;
	}
	public void setSubJectQuesNum(String subjectQuesNum){
		this.SubJectQuesNum = subjectQuesNum;
	}
	public List<SubJectChild> getSubJectChild()
	{
		return SubJectChild;
	}
	public void setSubJectChild(List<SubJectChild> subjectChild)
	{
		this.SubJectChild = subjectChild;
	}
	/**
	 * This is an inner class, so it needs an enclosing CollectTypeInfo to be created, for example
	 * info.new SubJectChild().
	 */
	public class SubJectChild{
		private int FarChapterID;
		private String FarChapterName;
		private String FarChapterKeyType;
		private String FarChapterQuesNum;
		private List<FarChapterChild> FarChapterChild = new ArrayList<FarChapterChild>();
		public int getFarChapterID()
		{
			return FarChapterID;
		}
		public void setFarChapterID(int farChapterID){
			this.FarChapterID = farChapterID;
		}
		public String getFarChapterName()
		{
			return FarChapterName;
		}
		public void setFarChapterName(String farChapterName){
			this.FarChapterName = farChapterName;
		}
		public String getFarChapterKeyType()
		{
			return FarChapterKeyType;
		}
		public void setFarChapterKeyType(String farChapterKeyType){
			this.FarChapterKeyType = farChapterKeyType;
		}
		public String getFarChapterQuesNum()
		{
			return FarChapterQuesNum;
		}
		public void setFarChapterQuesNum(String farChapterQuesNum){
			this.FarChapterQuesNum = farChapterQuesNum;
		}
		public List<FarChapterChild> getFarChapterChild()
		{
			return FarChapterChild;
		}
		public void setFarChapterChild(List<FarChapterChild> farChapterChild)
		{
			this.FarChapterChild = farChapterChild;
		}
		/**
		 * This level is nested one step deeper, so it needs a SubJectChild instance to be created.
		 */
		public class FarChapterChild{
			private int ChaptersID;
			private String ChaptersName;
			private String ChaptersKeyType;
			private String ChaptersQuesNum;
			private List<ChaptersChild> ChaptersChild = new ArrayList<ChaptersChild>();
			public int getChaptersID()
			{
				return ChaptersID;
			}
			public void setChaptersID(int chaptersID){
				this.ChaptersID = chaptersID;
			}
			public String getChaptersName()
			{
				return ChaptersName;
			}
			public void setChaptersName(String chaptersName){
				this.ChaptersName = chaptersName;
			}
			public String getChaptersKeyType()
			{
				return ChaptersKeyType;
			}
			public void setChaptersKeyType(String chaptersKeyType){
				this.ChaptersKeyType = chaptersKeyType;
			}
			public String getChaptersQuesNum()
			{
				return ChaptersQuesNum;
			}
			public void setChaptersQuesNum(String chaptersQuesNum){
				this.ChaptersQuesNum = chaptersQuesNum;
			}
			public List<ChaptersChild> getChaptersChild()
			{
				return ChaptersChild;
			}
			public void setChaptersChild(List<ChaptersChild> chaptersChild)
			{
				this.ChaptersChild = chaptersChild;
			}
			/**
			 * The leaf level has no child list; it needs a FarChapterChild instance to be created.
			 */
			public class ChaptersChild{
				private int KeyPointID;
				private String KeyPointName;
				private String KeyPointKeyType;
				private String KeyPointQuesNum;
				public int getKeyPointID()
				{
					return KeyPointID;
				}
				public void setKeyPointID(int keyPointID){
					this.KeyPointID = keyPointID;
				}
				public String getKeyPointName()
				{
					return KeyPointName;
				}
				public void setKeyPointName(String keyPointName){
					this.KeyPointName = keyPointName;
				}
				public String getKeyPointKeyType()
				{
					return KeyPointKeyType;
				}
				public void setKeyPointKeyType(String keyPointKeyType){
					this.KeyPointKeyType = keyPointKeyType;
				}
				public String getKeyPointQuesNum()
				{
					return KeyPointQuesNum;
				}
				public void setKeyPointQuesNum(String keyPointQuesNum){
					this.KeyPointQuesNum = keyPointQuesNum;
				}
			}
		}
	}
}

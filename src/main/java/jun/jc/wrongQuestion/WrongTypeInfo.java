/*
 * Plain bean for a four-level wrong-question hierarchy: a subject holds `SubJectChild` items, each
 * holds `FarChapterChild` items, and each of those holds `ChaptersChild` key points. Every level
 * carries an id, a name, a key type and a question count kept as a string.
 */
package jun.jc.wrongQuestion;

import java.util.ArrayList;
import java.util.List;

public class WrongTypeInfo {
	/**
	 * `SubJectID` carries both the tree id and the parent-id annotations, and `SubJectName`
	 * carries the label annotation.
	 */
	@TreeNodeId
	@TreeNodePid
	private int SubJectID;
	@TreeNodeLabel
	private String SubJectName;
	private String SubJectKeyType;
	private String SubJectQuesNum;

	/**
	 * Starts as an empty list, so the getter returns a non-null list unless the setter is handed
	 * null.
	 */
	private List<SubJectChild> SubJectChild = new ArrayList<SubJectChild>();

	

	public int getSubJectID() {
		return SubJectID;
	}

	public void setSubJectID(int subJectID) {
		SubJectID = subJectID;
	}

	public String getSubJectName() {
		return SubJectName;
	}

	public void setSubJectName(String subJectName) {
		SubJectName = subJectName;
	}

	

	public String getSubJectKeyType() {
		return SubJectKeyType;
	}

	public void setSubJectKeyType(String subJectKeyType) {
		SubJectKeyType = subJectKeyType;
	}

	public String getSubJectQuesNum() {
		return SubJectQuesNum;
	}

	public void setSubJectQuesNum(String subJectQuesNum) {
		SubJectQuesNum = subJectQuesNum;
	}

	public List<SubJectChild> getSubJectChild() {
		return SubJectChild;
	}

	public void setSubJectChild(List<SubJectChild> subJectChild) {
		SubJectChild = subJectChild;
	}

	/**
	 * A non-static inner class, so an instance can only be created through an enclosing
	 * `WrongTypeInfo`. Its list of the next level likewise starts empty.
	 */
	public class SubJectChild {
		private int FarChapterID;
		private String FarChapterName;
		private String FarChapterKeyType;
		private String FarChapterQuesNum;

		private List<FarChapterChild> FarChapterChild = new ArrayList<FarChapterChild>();

		public int getFarChapterID() {
			return FarChapterID;
		}

		public void setFarChapterID(int farChapterID) {
			FarChapterID = farChapterID;
		}

		public String getFarChapterName() {
			return FarChapterName;
		}

		public void setFarChapterName(String farChapterName) {
			FarChapterName = farChapterName;
		}

		public String getFarChapterKeyType() {
			return FarChapterKeyType;
		}

		public void setFarChapterKeyType(String farChapterKeyType) {
			FarChapterKeyType = farChapterKeyType;
		}

		public String getFarChapterQuesNum() {
			return FarChapterQuesNum;
		}

		public void setFarChapterQuesNum(String farChapterQuesNum) {
			FarChapterQuesNum = farChapterQuesNum;
		}

		public List<FarChapterChild> getFarChapterChild() {
			return FarChapterChild;
		}

		public void setFarChapterChild(List<FarChapterChild> farChapterChild) {
			FarChapterChild = farChapterChild;
		}

		/**
		 * Third level; like its parent, it is non-static and needs an enclosing `SubJectChild`
		 * instance to be created.
		 */
		public class FarChapterChild {
			private int ChaptersID;
			private String ChaptersName;
			private String ChaptersKeyType;
			private String ChaptersQuesNum;

			private List<ChaptersChild> ChaptersChild = new ArrayList<ChaptersChild>();

			public int getChaptersID() {
				return ChaptersID;
			}

			public void setChaptersID(int chaptersID) {
				ChaptersID = chaptersID;
			}

			public String getChaptersName() {
				return ChaptersName;
			}

			public void setChaptersName(String chaptersName) {
				ChaptersName = chaptersName;
			}

			public String getChaptersKeyType() {
				return ChaptersKeyType;
			}

			public void setChaptersKeyType(String chaptersKeyType) {
				ChaptersKeyType = chaptersKeyType;
			}

			public String getChaptersQuesNum() {
				return ChaptersQuesNum;
			}

			public void setChaptersQuesNum(String chaptersQuesNum) {
				ChaptersQuesNum = chaptersQuesNum;
			}

			public List<ChaptersChild> getChaptersChild() {
				return ChaptersChild;
			}

			public void setChaptersChild(List<ChaptersChild> chaptersChild) {
				ChaptersChild = chaptersChild;
			}

			/**
			 * Deepest level with no child list; `KeyPointQuesNum` is a string, like the counts at
			 * every other level.
			 */
			public class ChaptersChild {
				private int KeyPointID;
				private String KeyPointName;
				private String KeyPointKeyType;
				private String KeyPointQuesNum;

				public int getKeyPointID() {
					return KeyPointID;
				}

				public void setKeyPointID(int keyPointID) {
					KeyPointID = keyPointID;
				}

				public String getKeyPointName() {
					return KeyPointName;
				}

				public void setKeyPointName(String keyPointName) {
					KeyPointName = keyPointName;
				}

				public String getKeyPointKeyType() {
					return KeyPointKeyType;
				}

				public void setKeyPointKeyType(String keyPointKeyType) {
					KeyPointKeyType = keyPointKeyType;
				}

				public String getKeyPointQuesNum() {
					return KeyPointQuesNum;
				}

				public void setKeyPointQuesNum(String keyPointQuesNum) {
					KeyPointQuesNum = keyPointQuesNum;
				}

			}

		}

	}
}

package seldanex;

/**
 * The sync files of the account.
 */
public class SyncTask {

	/**
	 * One sync file of the account, known by the uid taken from its name: the uploading
	 * client's task id, its key tag and time, and whether it has been downloaded and applied.
	 */
	public static class Info {
		String uid;
		String fileName;
		String taskId;
		String keyTag;
		long time;
		boolean downloaded;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		public String getKeyTag() {
			return keyTag;
		}

		public void setKeyTag(String keyTag) {
			this.keyTag = keyTag;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public boolean isDownloaded() {
			return downloaded;
		}

		public void setDownloaded(boolean downloaded) {
			this.downloaded = downloaded;
		}
	}
}

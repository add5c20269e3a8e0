package com.evvavex.bizimoji.tasks;

/**
 * Only its finish listener is used: the screens implement it, and nothing starts the task.
 */
public class UploadContentsTask {
    public interface OnFinishUploadContentsListener {
        void onFinishUploadContents(int responseCode, String[] rspMsg);
    }
}

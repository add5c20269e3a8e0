/*
 * Holds one decoration record as a Realm-persisted object, with each private field stored by Realm
 * and exposed through paired getters and setters. Every value except the download flag is a plain
 * string, so dates and sizes keep whatever text the caller stores, with no parsing or checks.
 */
package com.evvavex.bizimoji.model;

import io.realm.RealmObject;

public class GetDecoModel extends RealmObject {

    /**
     * No primary-key annotation is present, so Realm lets several objects share one record_id and
     * callers must handle duplicates.
     */
    private String record_id;
    private String deco_name;
    private String filepath;
    private String update_date;
    private String file_size;
    /**
     * As a primitive it starts false on a new object and can never be null.
     */
    private boolean download_flag;
    private String download_file;
    private String thumbnail_filepath;

    public String getRecordId() {
        return record_id;
    }

    public void setRecordId(String record_id) {
        this.record_id = record_id;
    }

    /**
     * The accessor names differ from the field: this pair reads and writes deco_name.
     */
    public String getFrameName() {
        return deco_name;
    }

    public void setFrameName(String deco_name) {
        this.deco_name = deco_name;
    }

    public String getFilePath() {
        return filepath;
    }

    public void setFilePath(String filepath) {
        this.filepath = filepath;
    }

    public String getUpdateDate() {
        return update_date;
    }

    public void setUpdateDate(String update_date) {
        this.update_date = update_date;
    }

    public String getFileSize() {
        return file_size;
    }

    public void setFileSize(String file_size) {
        this.file_size = file_size;
    }

    public boolean getDownloadFlag() {
        return download_flag;
    }

    public void setDownloadFlag(boolean download_flag) {
        this.download_flag = download_flag;
    }

    public String getDownloadFilePath() {
        return download_file;
    }

    public void setDownloadFilePath(String download_file) {
        this.download_file = download_file;
    }

    public String getThumbnailFilePath() {
        return thumbnail_filepath;
    }

    public void setThumbnailFilePath(String thumbnail_filepath) {
        this.thumbnail_filepath = thumbnail_filepath;
    }
}

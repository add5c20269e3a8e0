/*
 * Holds one font record as a Realm-persisted object, with each private field stored by Realm and
 * exposed through paired getters and setters. Besides the name and file locations it keeps licence
 * text and author for display. Every value except the download flag is a plain string, so the
 * update date and file size are stored as given text, never parsed or checked here.
 */
package com.evvavex.bizimoji.model;

import io.realm.RealmObject;

public class GetFontModel extends RealmObject {

    /**
     * No primary-key annotation is present, so Realm does not stop two objects from sharing a
     * record_id.
     */
    private String record_id;
    private String font_name;
    private String filepath;
    private String update_date;
    private String licence_text;
    private String author;
    /**
     * Kept as text, so any arithmetic on the size needs the caller to parse it first.
     */
    private String font_file_size;
    /**
     * As a primitive it defaults to false for a new object and cannot be null, unlike the string
     * fields.
     */
    private boolean download_flag;
    private String download_file;
    private String fontsample_filepath;

    public String getRecordId() {
        return record_id;
    }

    public void setRecordId(String record_id) {
        this.record_id = record_id;
    }

    public String getFontName() {
        return font_name;
    }

    public void setFontName(String font_name) {
        this.font_name = font_name;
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

    public String getLicenceText() {
        return licence_text;
    }

    public void setLicenceText(String licence_text) {
        this.licence_text = licence_text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFontFileSize() {
        return font_file_size;
    }

    public void setFontFileSize(String font_file_size) {
        this.font_file_size = font_file_size;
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

    public String getFontSampleFilePath() {
        return fontsample_filepath;
    }

    public void setFontSampleFilePath(String fontsample_filepath) {
        this.fontsample_filepath = fontsample_filepath;
    }
}

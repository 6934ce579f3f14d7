/*
 * Lesson record stored by xUtils in table "LessonsBean", with one field renamed for Gson. Two
 * lessons are equal when their id strings match, so list lookups and hash sets work by id. The
 * learned and offline progress getters return the full duration when the value is within 10 of it,
 * and "0" when unset. Fields without @Column, such as Title, isCheck, parent and isDownload, live
 * only in memory.
 */
package com.valrelia.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LessonsBean")
public class LessonsBean implements Serializable {
    @Column(name = "key", isId = true, autoGen = true)
    private int key;

    @Column(name = "id")
    private String id;

    @Column(name = "uuid")
    private String uuid;

    private String Title;
    @Column(name = "class_id")
    private String class_id;

    @Column(name = "class_name")
    private String class_name;

    @Column(name = "duration")
    private String duration;

    @Column(name = "finished_time")
    private String finished_time;

    @Column(name = "high_video")
    private String high_video;

    /**
     * Gson reads and writes this field under the JSON name csw_id, while the table column stays
     * is_chaosw.
     */
    @Column(name = "is_chaosw")
    @SerializedName(value = "csw_id")
    private String is_chaosw;

    @Column(name = "is_free")
    private String is_free;

    @Column(name = "name")
    private String name;

    @Column(name = "path")
    private String path;

    @Column(name = "sort")
    private String sort;

    private int isCheck = 0;
    @Column(name = "material_download")
    private String material_download;
    @Column(name = "isvideodownload")
    private int isvideodownload;
    @Column(name = "ismaterialdownload")
    private int ismaterialdownload;
    @Column(name = "teacher")
    private String teacher;

    @Column(name = "teacherName")
    private String teacherName;

    @Column(name = "user_id")
    private String user_id;

    /**
     * Not a column; kept only on the object in memory.
     */
    private int parent;


    @Column(name = "learned_duration")
    private String learned_duration;

    @Column(name = "video")
    private String video;


    @Column(name = "off_line")
    private String off_line;

    @Column(name = "videopath")
    private String videopath;

    /**
     * Not a column; it starts at 0 and reads 0 again after the row is reloaded.
     */
    private int isDownload = 0;
    @Override
    public boolean equals(Object obj) {

        if (null != obj && obj instanceof LessonsBean) {
            LessonsBean other = (LessonsBean) obj;

            // StringUtils.equals is null-safe: two lessons with null ids compare equal, and a null
            // id never equals a non-null one.
            return StringUtils.equals(getId(), other.getId());

        }
        // Reached only for null or another type, where Object.equals gives false.
        return super.equals(obj);

    }

    /**
     * Follows equals: lessons with the same id hash alike, so hash sets and map keys match by id.
     */
    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public int getIsmaterialdownload() {
        return ismaterialdownload;
    }

    public void setIsmaterialdownload(int ismaterialdownload) {
        this.ismaterialdownload = ismaterialdownload;
    }

    public int getIsvideodownload() {
        return isvideodownload;
    }

    public void setIsvideodownload(int isvideodownload) {
        this.isvideodownload = isvideodownload;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMaterial_download() {
        return material_download;
    }

    public void setMaterial_download(String material_download) {
        this.material_download = material_download;
    }

    public String getLearned_duration() {

        // Empty or null progress reads as "0" before any parsing happens.
        if (TextUtils.isEmpty(learned_duration)) {
            return "0";
        } else if (TextUtils.isEmpty(getDuration())) {
            return "0";
        } else {
            // Being within 10 of the end counts as the full duration. With duration "600", learned
            // "595" gives a gap of 5 and returns "600", while learned "500" gives 100 and returns
            // "500". A learned value above the duration gives a negative gap and also returns the
            // duration. Both values must be decimal integers, or parseLong throws
            // NumberFormatException.
            if (Long.parseLong(getDuration()) - Long.parseLong(learned_duration) < 10) {
                return getDuration();
            } else {
                return learned_duration;
            }
        }
    }

    public String getOff_line() {
        if (TextUtils.isEmpty(off_line)) {
            return "0";
        } else if (TextUtils.isEmpty(getDuration())) {
            return "0";

        } else {
            // Same rule as learned progress: with duration "300", off_line "295" returns "300" and
            // off_line "200" returns "200".
            if (Long.parseLong(getDuration()) - Long.parseLong(off_line) < 10) {
                return getDuration();
            } else {
                return off_line;
            }
        }
    }

    public void setOff_line(String off_line) {
        this.off_line = off_line;
    }

    public void setLearned_duration(String learned_duration) {
        this.learned_duration = learned_duration;
    }

    public String getFinished_time() {
        return finished_time;
    }

    public void setFinished_time(String finished_time) {
        this.finished_time = finished_time;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getDuration() {
        // Empty or null duration reads as "0", so parseLong in the progress getters gets a number
        // instead of empty text.
        return TextUtils.isEmpty(duration) ? "0" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getHigh_video() {
        return high_video;
    }

    public void setHigh_video(String high_video) {
        this.high_video = high_video;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getIs_chaosw() {
        return is_chaosw;
    }

    public void setIs_chaosw(String is_chaosw) {
        this.is_chaosw = is_chaosw;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }
}

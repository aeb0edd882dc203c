/*
 * Holds one app-version update record in public fields, read and written directly, with a toString
 * listing all twelve fields for display or logging.
 */
package com.obtavel.tv.cloudgs.entity;

/**
 * Not Serializable, unlike UserEntity, and it has no accessors, so every field is read and written
 * directly.
 */
public class VersionUpdateEntity {


    public int Id;
    public int appId;
    public String version;
    public int updateType;
    public String address;
    public String changeLog;
    public String autoOnlineTime;
    public String utime;
    public String ctime;
    /**
     * Versions are plain Strings, so String.compareTo orders them by character. For example,
     * "1.10".compareTo("1.9") is negative, which places 1.10 before 1.9.
     */
    public String remindVersion;
    public String forceVersion;
    public int status;

    /**
     * Quotes every String field, so a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "VersionUpdateEntity{" +
                "Id=" + Id +
                ", appId=" + appId +
                ", version='" + version + '\'' +
                ", updateType=" + updateType +
                ", address='" + address + '\'' +
                ", changeLog='" + changeLog + '\'' +
                ", autoOnlineTime='" + autoOnlineTime + '\'' +
                ", utime='" + utime + '\'' +
                ", ctime='" + ctime + '\'' +
                ", remindVersion='" + remindVersion + '\'' +
                ", forceVersion='" + forceVersion + '\'' +
                ", status=" + status +
                '}';
    }
}

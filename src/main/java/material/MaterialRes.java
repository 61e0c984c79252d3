/*
 * Holds one store material's catalogue fields, filled in through the setters, and the local paths
 * used to fetch and check it. download runs a DownloadTask from contentUriPath to
 * contentDownFilePath. It names rootFileName as the unzip folder only when the download file
 * differs from the content folder. isContentExist then checks contentFilePath, so the path setters
 * must be called before either method is used. Icon and content addresses both pass through
 * HairStyleApplication.serverUrl before they are used.
 */
package material;

import android.content.Context;

import com.sg.zenrilix.HairStyleApplication;

import java.io.File;

import download.DownloadTask;
import org.cyvirix.lib.resource.WBRes;

/**
 * One downloadable material of the online store (a catalogue row), with the local paths it is
 * downloaded and unpacked to: the zip holds the material's folder, named as its unique name, so
 * it unpacks into the root folder as the content folder.
 */
public class MaterialRes extends WBRes {

    private LocationType contentType;
    private LocationType iconType;
    private String uniqueName;
    private String contentUtc;
    private String contentIcon;
    private String contentUriPath;
    private String contentHot;
    private String funName;
    /** The hairstyle store's gender tag ("1" girl, "0" boy). */
    private String contentBackup1;
    private String contentBackup2;
    private String contentBackup3;
    private boolean contentBackup3Flag;
    private String contentBackup4;
    private String contentBackup5;
    private int contentSize;
    private int contentOrder;
    private String contentMinVersion;
    /**
     * The folder a download unpacks into; it is passed to DownloadTask only when
     * contentDownFilePath differs from contentFilePath.
     */
    private String rootFileName;
    /**
     * Compared with contentDownFilePath: if the two are equal, download passes no unzip folder.
     */
    private String contentFilePath;
    /**
     * The file that DownloadTask writes to. It must be set before download is called, because
     * download calls equals on it.
     */
    private String contentDownFilePath;
    private String iconFileName;

    /**
     * Downloads the content (a zip is unpacked into the root folder); the listener hears TRUE, or
     * onFailed.
     */
    public void download(Context context, DownloadTask.DownloadListener listener) {
        // Example: a download path ending in foo.zip and a content path ending in foo differ, so
        // unzipDir is rootFileName. If both paths were the same, unzipDir would be null.
        String unzipDir = contentDownFilePath.equals(contentFilePath) ? null : rootFileName;
        // The content address is mapped through serverUrl just before the task starts, and the
        // outcome reaches only the listener.
        new DownloadTask(HairStyleApplication.serverUrl(contentUriPath), new File(contentDownFilePath), unzipDir,
                listener).execute();
    }

    /** True once the content folder is there with something in it. */
    public boolean isContentExist() {
        // File.list() gives null for a missing path or for a path that is not a folder, and a null
        // contentFilePath is checked first. All three cases therefore read as absent.
        String[] files = contentFilePath == null ? null : new File(contentFilePath).list();
        // An empty folder also reads false, so a folder created with no files in it does not count
        // as downloaded content.
        return files != null && files.length > 0;
    }

    public String getIconPath() {
        // Mapped through serverUrl on every call, as the download address is, so this method never
        // returns the raw contentIcon.
        return HairStyleApplication.serverUrl(contentIcon);
    }

    public String getMinAppVersion() {
        return contentMinVersion;
    }

    public String getGender() {
        return contentBackup1;
    }

    /** Materials are kept in one folder per function (fun_name). */
    public String getTypeFolder() {
        return funName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getContentUriPath() {
        return contentUriPath;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public String getRootFileName() {
        return rootFileName;
    }

    public void setContentType(LocationType contentType) {
        this.contentType = contentType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public void setContentUtc(String contentUtc) {
        this.contentUtc = contentUtc;
    }

    public void setContentIcon(String contentIcon) {
        this.contentIcon = contentIcon;
    }

    public void setContentUriPath(String contentUriPath) {
        this.contentUriPath = contentUriPath;
    }

    public void setContentHot(String contentHot) {
        this.contentHot = contentHot;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setContentBackup1(String contentBackup1) {
        this.contentBackup1 = contentBackup1;
    }

    public void setContentBackup2(String contentBackup2) {
        this.contentBackup2 = contentBackup2;
    }

    public void setContentBackup3(String contentBackup3) {
        this.contentBackup3 = contentBackup3;
    }

    public void setContentBackup3Flag(boolean contentBackup3Flag) {
        this.contentBackup3Flag = contentBackup3Flag;
    }

    public void setContentBackup4(String contentBackup4) {
        this.contentBackup4 = contentBackup4;
    }

    public void setContentBackup5(String contentBackup5) {
        this.contentBackup5 = contentBackup5;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentOrder(int contentOrder) {
        this.contentOrder = contentOrder;
    }

    public void setContentMinVersion(String contentMinVersion) {
        this.contentMinVersion = contentMinVersion;
    }

    public void setRootFileName(String rootFileName) {
        this.rootFileName = rootFileName;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    /**
     * Setting this equal to the content path makes download pass no unzip folder.
     */
    public void setContentDownFilePath(String contentDownFilePath) {
        this.contentDownFilePath = contentDownFilePath;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }
}

package com.meldenix.scanpro.ui.album;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the album folders the loader found and the folder the user picked, for the album screens
 * and the crop screen.
 */
public class AlbumManager {
    private static final String KEY_FOLDERS = "albumFolders";
    private static final String KEY_POSITION = "albumFolderPosition";
    private static AlbumManager instance;

    private List imageFolders = new ArrayList<>();
    private int currentFolderPosition = 0;

    public static synchronized AlbumManager getInstance() {
        if (instance == null) instance = new AlbumManager();
        return instance;
    }

    public List getImageFolders() {
        return imageFolders;
    }

    public void setImageFolders(List imageFolders) {
        this.imageFolders = imageFolders;
    }

    public int getCurrentFolderPosition() {
        return currentFolderPosition;
    }

    public void setCurrentFolderPosition(int position) {
        this.currentFolderPosition = position;
    }

    public void setSelectedFolder(int position) {
        setCurrentFolderPosition(position);
    }

    /** Folder for cropped pictures in the app's cache. */
    public File getCropCacheFolder(Context context) {
        File folder = new File(context.getCacheDir(), "cropTemp");
        folder.mkdirs();
        return folder;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_FOLDERS, new ArrayList<>(imageFolders));
        outState.putInt(KEY_POSITION, currentFolderPosition);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        Serializable folders = savedInstanceState.getSerializable(KEY_FOLDERS);
        if (folders != null) imageFolders = (List) folders;
        currentFolderPosition = savedInstanceState.getInt(KEY_POSITION, 0);
    }
}

/*
 * Shows a browsable list of files on device storage and lets the user toggle files into a shared
 * selection. Listing runs on a worker thread: InitialLoadTask and loadFolderAsync rebuild allItems
 * under its lock through openFolder or loadDirOwners and listItems. They then post message 2, so
 * onMessage copies the result into displayItems and the adapter on the handler's thread.
 * setDirOwnerMap supplies the rootPath and owner map that the first load reads, and the number of
 * keys decides whether one folder is browsed or the files of several folders are merged into one
 * flat list. Clicks on folder and back rows navigate, and clicks on file rows update the
 * SelectedFileSet and notify both observers.
 */
package com.alibaba.dingtalk.fileselector.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.FileItem;
import unnamed.FilePickerCallback;
import unnamed.R;
import unnamed.SelectedFileSet;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class FilePickerFragment extends FilePickerBaseFragment {
    /**
     * Rows whose data is not a FileItem, and clicks that arrive without an adapter view, are
     * ignored; every other click goes to handleItemClick.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Object dataItem = adapterView == null ? null : adapterView.getItemAtPosition(position);
            if (dataItem instanceof FileItem) {
                FileItem dataItem2 = (FileItem) adapterView.getItemAtPosition(position);
                FilePickerFragment.this.handleItemClick(dataItem2);
            }
        }
    }

    /**
     * Performs the first load on a worker thread: with several roots every owner folder is merged
     * by loadDirOwners, otherwise the single rootPath is opened with its owner. The message is
     * sent after the lock is released, so onMessage, which takes the same lock, can copy the list.
     */
    class InitialLoadTask implements Runnable {
        InitialLoadTask() {
        }

        @Override
        public void run() {
            synchronized (FilePickerFragment.this.allItems) {
                // Cleared first because openFolder and loadDirOwners only append to it.
                FilePickerFragment.this.allItems.clear();
                if (FilePickerFragment.this.hasMultipleRoots) {
                    FilePickerFragment.this.loadDirOwners(FilePickerFragment.this.dirOwnerMap);
                } else {
                    FilePickerFragment.this.openFolder(FilePickerFragment.this.rootPath, (String) FilePickerFragment.this.dirOwnerMap.get(FilePickerFragment.this.rootPath));
                }
            }
            FilePickerFragment.this.handler.sendEmptyMessage(2);
        }
    }

    private static final String TAG = FilePickerFragment.class.getSimpleName();
    private FilePickerAdapter adapter;
    /**
     * Filled by worker threads; each read or write in this class happens while holding this list's
     * own monitor.
     */
    private final ArrayList<FileItem> allItems = new ArrayList<>();
    private String backLabel = null;
    /**
     * Folder path to the owner string stamped on files listed from that folder; its key count sets
     * hasMultipleRoots.
     */
    private final HashMap<String, String> dirOwnerMap = new HashMap<>();
    private File secondaryStorageDir = null;
    private String rootPathName = null;
    /**
     * Copy of allItems handed to the adapter on the handler thread, so the adapter does not share
     * the list a worker rewrites.
     */
    private final ArrayList<FileItem> displayItems = new ArrayList<>();
    private String currentPath = null;
    private String externalStorageRoot = null;
    private ListView listView;
    private FilePickerCallback pickerObserver;
    private String rootPath = null;
    private RimetListEmptyView emptyView;
    private FilePickerCallback relatedObserver;
    private File currentDir = null;
    /**
     * Directory last listed by listItems; null after the virtual root is shown as two storage
     * rows.
     */
    private File listedDir = null;
    private SelectedFileSet pickerHolder;
    /**
     * True between onActivityCreated and detach; while false the open methods only record the
     * path.
     */
    private boolean attached = false;
    /**
     * Selection cap, applied in handleItemClick only when maxSizeErrorTip is non-empty and the cap
     * is positive.
     */
    private int maxSize = Integer.MAX_VALUE;
    private String maxSizeErrorTip = null;
    private boolean hasMultipleRoots = false;
    private boolean secondaryStorageScanned = false;
    private boolean hasSecondaryStorage = false;

    /**
     * Appends the listing of targetFolder to allItems, so callers clear it first and hold its
     * lock. A folder is skipped when it is already the current path and has been loaded; opening
     * the same folder twice in a row lists it only once. The title comes from pathNames, else
     * rootPathName for the root or virtual root, else the directory's own name, and is reported to
     * pickerObserver.
     */
    public void openFolder(String targetFolder, String fileOwner) {

        boolean shouldLoad = currentPath == null;
        if (!shouldLoad) {
            shouldLoad = !currentPath.equals(targetFolder) || !pathLoaded;
        }
        if (shouldLoad) {
            if (attached) {
                String fileDirName;
                try {
                    String loadingPath = targetFolder;
                    // listItems throws IllegalArgumentException for an empty or file path; the
                    // catch below then leaves currentPath and pathLoaded unchanged.
                    ArrayList<FileItem> subItems = listItems(loadingPath, fileOwner);
                    allItems.addAll(subItems);
                    // currentDir is null after the two-storage virtual root, but that path takes
                    // the rootPathName branch below, so getName is not called on it.
                    currentDir = listedDir;
                    currentPath = loadingPath;
                    String strDisplayName = pathNames.get(currentPath);
                    if (strDisplayName == null) {
                        if (!"//ALLSDCARD//".equals(currentPath) && !rootPath.equals(currentPath)) {
                            fileDirName = currentDir.getName();
                        } else {
                            fileDirName = rootPathName;
                        }
                    } else {
                        fileDirName = strDisplayName;
                    }
                    if (pickerObserver != null) {
                        pickerObserver.onPathSelected(this, currentPath, fileDirName);
                    }
                    pathLoaded = true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            } else {
                // Detached: only remember the target; nothing is listed and pathLoaded is left as
                // it was.
                currentPath = targetFolder;
            }
        }
    }

    /**
     * Merged view for several roots: each key is listed with its owner, and because listItems
     * drops folders while hasMultipleRoots is set, the result holds only files, sorted newest
     * first by FILE_NAME_COMPARATOR and shown under rootPath. A null or empty map does nothing,
     * leaving allItems as the caller left it.
     */
    public void loadDirOwners(HashMap<String, String> dirOwnerMap) {
        String fileDirName = null;
        if (dirOwnerMap != null) {
            if (dirOwnerMap.size() != 0) {
                if (attached) {
                    String sDisplayPath = rootPath;
                    try {
                        ArrayList<FileItem> subItems = new ArrayList<>();
                        for (String key : dirOwnerMap.keySet()) {
                            subItems.addAll(listItems(key, (String) dirOwnerMap.get(key)));
                        }

                        if (subItems.size() > 1) {
                            Collections.sort(subItems, FILE_NAME_COMPARATOR);
                        }
                        allItems.addAll(subItems);
                        // listedDir is whichever folder the map iteration listed last, so
                        // currentDir here follows HashMap order.
                        currentDir = listedDir;
                        currentPath = sDisplayPath;
                        String strDisplayName = pathNames.get(currentPath);
                        if (strDisplayName == null) {
                            if (!"//ALLSDCARD//".equals(currentPath) && !rootPath.equals(currentPath)) {
                                fileDirName = currentDir.getName();
                            } else {
                                fileDirName = rootPathName;
                            }
                        } else {
                            fileDirName = strDisplayName;
                        }
                        if (pickerObserver != null) {
                            pickerObserver.onPathSelected(this, currentPath, fileDirName);
                        }
                        pathLoaded = true;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Detached: only the root is recorded as current; no folder is listed.
                    currentPath = rootPath;
                }
            }
        }
    }

    // Directories before files, directories by name, everything else newest first.
    private static Comparator<FileItem> FILE_NAME_COMPARATOR = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem item1, FileItem item2) {
            return compareItems(item1, item2);
        }

        // Starts from -1, so a folder against a file returns -1, and so do two folders when either
        // name is empty. Two folders whose first letters differ only in case are ordered by raw
        // char, uppercase first: "Apps" against "apps" gives 'A' - 'a' = 65 - 97 = -32. Otherwise
        // names compare ignoring case.
        public int compareItems(FileItem item1, FileItem item2) {
            int result = -1;
            if (item1.fileType != 0 || 1 != item2.fileType) {
                if (1 == item1.fileType && item2.fileType == 0) {
                    result = 1;
                } else if (item1.fileType == 0 && item2.fileType == 0) {
                    String name1 = item1.name;
                    String name2 = item2.name;
                    if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                        char x1 = name1.charAt(0);
                        char x2 = name2.charAt(0);
                        result = (Character.toLowerCase(x1) == Character.toLowerCase(x2) && x1 != x2) ? x1 - x2 : name1.compareToIgnoreCase(name2);
                    }
                } else {
                    long time1 = item1.lastModified;
                    long time2 = item2.lastModified;
                    // A larger lastModified sorts first: 2000 against 1000 keeps -1, 1000 against
                    // 2000 gives 1, and equal times give 0.
                    if (time1 <= time2) {
                        result = time1 == time2 ? 0 : 1;
                    }
                }
            }
            return result;
        }
    };
    /**
     * Path to display name, filled by listItems for storage roots and read for titles and back
     * labels.
     */
    private final HashMap<String, String> pathNames = new HashMap<>();
    private String secondaryStorageRoot = null;
    /**
     * Set after a successful listing; openFolder skips reloading its current path only while this
     * is true.
     */
    private boolean pathLoaded = false;

    /**
     * rootPath becomes the first key the caller's map iterates, so with several entries the choice
     * follows that map's order. A null map clears the owners but keeps the previous rootPath and
     * hasMultipleRoots. The entries are copied into this fragment's own map.
     */
    public void setDirOwnerMap(HashMap<String, String> ownerMap, String rootNameOfAllPath) {
        this.rootPathName = rootNameOfAllPath;
        if (ownerMap == null) {
            this.dirOwnerMap.clear();
            return;
        }
        Iterator<String> iterator = ownerMap.keySet().iterator();
        if (iterator.hasNext()) {
            this.rootPath = iterator.next();
        }
        if (ownerMap.size() > 1) {
            this.hasMultipleRoots = true;
        } else {
            this.hasMultipleRoots = false;
        }
        this.dirOwnerMap.clear();
        this.dirOwnerMap.putAll(ownerMap);
    }

    /**
     * Folder (0) and back (2) rows both navigate to the row's path. File rows (1) without a uri do
     * nothing; otherwise the row toggles in pickerHolder, which is created on first use. Adding is
     * refused with a toast only when a tip is set, maxSize is positive and the set already holds
     * maxSize items: with maxSize 3 and three picked, a fourth click shows the tip. Removing is
     * never capped.
     */
    private void handleItemClick(FileItem dataItem) {
        if (dataItem != null) {
            switch (dataItem.fileType) {
                case 0:
                case 2:
                    loadFolderAsync(dataItem.path);
                    return;
                case 1:
                    if (dataItem.uri != null) {
                        if (this.pickerHolder == null) {
                            this.pickerHolder = new SelectedFileSet();
                        }
                        boolean selected = this.pickerHolder.contains(dataItem);
                        if (selected) {
                            this.pickerHolder.remove(dataItem);
                        } else if (TextUtils.isEmpty(this.maxSizeErrorTip) || this.maxSize <= 0 || this.maxSize > this.pickerHolder.getCount()) {
                            this.pickerHolder.add(dataItem);
                        } else {
                            ToastUtils5.showToast(this.maxSizeErrorTip);
                            return;
                        }
                        // !selected is the new state, passed to the row and to both observers.
                        this.adapter.updateSelection(this.listView, !selected, dataItem.path);
                        if (this.pickerObserver != null) {
                            this.pickerObserver.onItemPicked(this, !selected, dataItem.path, dataItem.uri);
                        }
                        if (this.relatedObserver != null) {
                            this.relatedObserver.onItemPicked(this, !selected, dataItem.path, dataItem.uri);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Only the two paths survive recreation; onActivityCreated reads them back before the first
     * load.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rootPath", this.rootPath);
        outState.putSerializable("currentPath", this.currentPath);
    }

    /**
     * Message 2 is posted by a load once allItems is complete; the copy is taken under the list's
     * lock and handed to the adapter on this thread. The list or the empty view is shown depending
     * on whether any row was produced.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.displayItems.clear();
                synchronized (this.allItems) {
                    this.displayItems.addAll(this.allItems);
                }
                this.adapter.setItems(this.displayItems);
                if (this.listView.getAdapter().getCount() == 0) {
                    this.listView.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                this.listView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    public void setPickerObserver(FilePickerCallback observer) {
        this.pickerObserver = observer;
    }

    public void setPickerHolder(SelectedFileSet pickerHolder) {
        this.pickerHolder = pickerHolder;
    }

    /**
     * errorTip also switches the cap on: with an empty tip handleItemClick adds without limit.
     */
    public void setMaxSize(int maxsize, String errorTip) {
        this.maxSize = maxsize;
        this.maxSizeErrorTip = errorTip;
    }

    public String getRootPathName() {
        return this.rootPathName;
    }

    /**
     * Refreshes only the row's checked state; pickerHolder and the observers are not touched.
     */
    public void setItemSelected(boolean selected, String path, Uri uri) {
        if (this.listView != null && this.adapter != null) {
            this.adapter.updateSelection(this.listView, selected, path);
        }
    }

    /**
     * Going back works only when the first adapter row is a back item, which listItems puts at
     * index 0; its path is then loaded asynchronously and true is returned. At the root, or in
     * multi-root mode, no such row exists and false is returned.
     */
    public synchronized boolean tryGoBack() {
        boolean wentBack = false;
        synchronized (this) {
            if (!(this.adapter == null || this.adapter.getCount() == 0)) {
                FileItem item = this.adapter.getItem(0);
                if (item != null) {
                    switch (item.fileType) {
                        case 2:
                            loadFolderAsync(item.path);
                            wentBack = true;
                            break;
                    }
                }
            }
        }
        return wentBack;
    }

    /**
     * Lists targetFolder on the worker thread from ToastUtils5.getThread, holding the allItems
     * lock while clearing and refilling it, then posts message 2. Files listed this way get an
     * empty owner, unlike those from the initial load.
     */
    public void loadFolderAsync(final String targetFolder) {
        ToastUtils5.getThread(TAG).start(new Runnable() {

            @Override
            public void run() {
                synchronized (allItems) {
                    allItems.clear();
                    if (hasMultipleRoots) {
                        throw new IllegalArgumentException("TargetPath cannot be dir or back!");
                    }
                    openFolder(targetFolder, "");
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Builds the rows for one path without touching allItems; callers append the result. It throws
     * IllegalArgumentException for an empty path or a file. Besides returning rows it sets
     * listedDir and may update rootPath, pathNames, the storage roots and hasSecondaryStorage.
     */
    private ArrayList<FileItem> listItems(String targetPath, String fileOwner) {
        if (TextUtils.isEmpty(targetPath)) {
            throw new IllegalArgumentException("TargetPath cannot be empty!");
        }
        ArrayList<FileItem> dataItems = new ArrayList<>();
        // "//ALLSDCARD//" is the virtual root that lists the available storages
        if ("//ALLSDCARD//".equals(targetPath)) {
            this.listedDir = null;
            // SECONDARY_STORAGE is read only once and is colon-separated. The first entry that is a
            // directory is kept; otherwise the last entry is. The scanned flag is set only
            // if the scan does not throw.
            if (!this.secondaryStorageScanned && this.secondaryStorageDir == null) {
                try {
                    String secondaryStoragePlainPath = System.getenv("SECONDARY_STORAGE");
                    if (!TextUtils.isEmpty(secondaryStoragePlainPath)) {
                        for (String secondaryStoragePath : secondaryStoragePlainPath.split(":")) {
                            this.secondaryStorageDir = new File(secondaryStoragePath);
                            if (this.secondaryStorageDir != null && this.secondaryStorageDir.isDirectory()) {
                                break;
                            }
                        }
                    }
                    this.secondaryStorageScanned = true;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            this.externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            // A secondary entry counts only if it is a directory whose storage state is mounted;
            // otherwise both fields are dropped.
            this.secondaryStorageRoot = (this.secondaryStorageDir == null || !this.secondaryStorageDir.isDirectory()) ? null : this.secondaryStorageDir.getAbsolutePath();
            if (this.secondaryStorageDir != null && !"mounted".equals(EnvironmentCompat.getStorageState(this.secondaryStorageDir))) {
                this.secondaryStorageRoot = null;
                this.secondaryStorageDir = null;
            }
            // With one usable storage the virtual root collapses into external storage: the path
            // and rootPath are redirected to it and it is titled rootPathName, so no back row
            // appears there.
            if (this.externalStorageRoot == null || this.secondaryStorageRoot == null || this.externalStorageRoot.equals(this.secondaryStorageRoot)) {
                targetPath = this.externalStorageRoot;
                this.rootPath = this.externalStorageRoot;
                this.pathNames.put(targetPath, this.rootPathName);
            } else {
                // Two distinct storages: the virtual root shows one folder row per storage, both
                // registered in pathNames for titles, and returns without listing any directory.
                dataItems = new ArrayList<>(2);
                FileItem internal = new FileItem();
                internal.name = getString(R.string.common_filepicker_sdcard_internal);
                internal.path = this.externalStorageRoot;
                internal.fileType = 0;
                dataItems.add(internal);
                FileItem secondary = new FileItem();
                secondary.name = getString(R.string.common_filepicker_sdcard_internal2);
                secondary.path = this.secondaryStorageRoot;
                secondary.fileType = 0;
                dataItems.add(secondary);
                this.hasSecondaryStorage = true;
                this.pathNames.put(secondary.path, secondary.name);
                this.pathNames.put(internal.path, internal.name);
            }
        }
        // Reached for real directories, including the redirected single-storage root.
        if (dataItems == null || dataItems.size() <= 0) {
            File currentFile = new File(targetPath);
            if (currentFile.isFile()) {
                throw new IllegalArgumentException("TargetPath cannot be a file path:" + targetPath);
            }
            File[] files = currentFile.listFiles();
            // A null listFiles result, as for an unreadable folder, gives an empty list rather
            // than an error.
            dataItems = new ArrayList<>(files == null ? 1 : files.length == 0 ? 1 : files.length);
            if (files != null) {
                for (File tmpFile : files) {
                    FileItem fileItem = new FileItem();
                    fileItem.name = tmpFile.getName();
                    fileItem.path = tmpFile.getAbsolutePath();
                    if (tmpFile.isDirectory()) {
                        // In multi-root mode subfolders are dropped, so only files from each root
                        // are merged.
                        if (!this.hasMultipleRoots) {
                            fileItem.fileType = 0;
                            dataItems.add(fileItem);
                        }
                    } else {
                        fileItem.fileType = 1;
                        fileItem.size = tmpFile.length();
                        fileItem.lastModified = tmpFile.lastModified();
                        try {
                            // The uri is parsed straight from the absolute path.
                            fileItem.uri = Uri.parse(fileItem.path);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // Only files with a uri and a positive length become rows, so empty files
                        // are hidden. owner is set after the add, which still reaches the stored
                        // object.
                        if (!(fileItem.uri == null || fileItem.size <= 0)) {
                            dataItems.add(fileItem);
                        }
                        fileItem.owner = fileOwner;
                    }
                }
            }
            // Multi-root listings are left unsorted here because loadDirOwners sorts the merged
            // list.
            if (dataItems.size() > 1 && !this.hasMultipleRoots) {
                Collections.sort(dataItems, FILE_NAME_COMPARATOR);
            }
            // The back row is added only below the root in single-root mode, and after sorting, so
            // index 0 stays the back row that tryGoBack looks for.
            if (!this.hasMultipleRoots && !(this.rootPath.equals(targetPath) || "//ALLSDCARD//".equals(targetPath))) {
                File parentDir = currentFile.getParentFile();
                String parentName;
                String targetName;
                if (parentDir != null) {
                    String parentPath = parentDir.getAbsolutePath();
                    parentName = (String) this.pathNames.get(parentPath);
                    String rootPath = this.rootPath;
                    // From a storage root under a two-storage virtual root, back leads to the
                    // virtual root rather than to the real parent folder.
                    if ("//ALLSDCARD//".equals(this.rootPath) && this.hasSecondaryStorage && (targetPath.equals(this.externalStorageRoot) || targetPath.equals(this.secondaryStorageRoot))) {
                        parentName = this.rootPathName;
                        parentPath = "//ALLSDCARD//";
                    }
                    if (parentName == null) {
                        if (rootPath.equals(parentPath)) {
                            parentName = this.rootPathName;
                        } else {
                            parentName = parentDir.getName();
                        }
                    }
                    if (TextUtils.isEmpty(this.backLabel)) {
                        this.backLabel = getString(R.string.alm_filepicker_back);
                    }
                    // The row label joins the cached back text and the parent name.
                    targetName = TextHelper.concat(new String[]{this.backLabel, parentName});
                    FileItem backItem = new FileItem();
                    backItem.fileType = 2;
                    backItem.name = targetName;
                    backItem.path = parentPath;
                    dataItems.add(0, backItem);
                }
            }
            // Recorded so the caller can take the listed directory as currentDir.
            this.listedDir = currentFile;
            return dataItems;
        }
        return dataItems;
    }

    /**
     * attached is set before the load starts, so openFolder and loadDirOwners list instead of only
     * recording the path. Saved paths replace the ones from setDirOwnerMap; then the adapter and
     * click listener are wired and InitialLoadTask runs on a worker thread.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.attached = true;
        if (savedInstanceState != null) {
            this.rootPath = savedInstanceState.getString("rootPath");
            this.currentPath = savedInstanceState.getString("currentPath");
        }
        this.adapter = new FilePickerAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.emptyView.setEmptyImageResource(R.drawable.alm_cspace_empty_icon);
        this.emptyView.setEmptyTextContent(R.string.alm_cspace_no_files);
        this.listView.setOnItemClickListener(new ItemClickListener());
        ToastUtils5.getThread(TAG).start(new InitialLoadTask());
    }

    /**
     * Redraws the existing rows; a null adapter means onActivityCreated has not run yet.
     */
    @Override
    protected void onFirstVisible() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only finds the list and empty views, inflated without a parent; onActivityCreated configures
     * them afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.alm_cspace_fragment_file_picker, null);
        this.listView = (ListView) resultView.findViewById(android.R.id.list);
        this.emptyView = (RimetListEmptyView) resultView.findViewById(R.id.list_empty_view);
        return resultView;
    }

    /**
     * After this, open requests only record the path and the adapter is emptied; a later
     * onActivityCreated sets attached again.
     */
    public void detach() {
        this.attached = false;
        if (this.adapter != null) {
            this.adapter.setItems(null);
        }
    }

    public void setRelatedObserver(FilePickerCallback filePickerObserverForRelated) {
        this.relatedObserver = filePickerObserverForRelated;
    }
}

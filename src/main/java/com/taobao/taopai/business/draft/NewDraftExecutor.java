package com.taobao.taopai.business.draft;

import android.content.Context;

import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.ImageTrack;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Saves the photo editor's project into the draft box and reads it back. */
public class NewDraftExecutor {

    private static final String TAG = "NewDraftExecutor";

    private final Context context;

    public NewDraftExecutor(Context context) {
        this.context = context;
    }

    /**
     * Saves the pictures of the project (its image tracks, in order) as a draft of the scene;
     * a null draftId makes a new draft, an existing one is rewritten. Empty when saving failed.
     */
    public List<SaveDraftResult> savePhotoDraft(String bizScene, String draftId, Project project) {
        String id = draftId == null ? UUID.randomUUID().toString() : draftId;
        List<String> photos = new ArrayList<>();
        for (Node node : ProjectCompat.getImageTrackGroup(project).getChildNodes()) {
            photos.add(((ImageTrack) node).getPath());
        }
        try {
            DraftManager.write(new File(DraftManager.getDraftRoot(context), id), bizScene, photos);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "save draft failed", e);
            return Collections.emptyList();
        }
        SaveDraftResult result = new SaveDraftResult();
        result.draftId = id;
        return Collections.singletonList(result);
    }

    /** The saved copy of picture index of the draft, or null when there is none. */
    public String getOriginalPhotoPath(int index, String bizScene, String draftId) {
        File file = new File(new File(DraftManager.getDraftRoot(context), draftId), "photo_" + index);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}

package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.v1.ImageTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    /** A saved draft is listed, and tapping it opens the publish page with the draft's key. */
    @Test
    public void savedDraftIsListedAndReopened() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Project project = new Project(720, 1280);
        ImageTrack track = project.getDocument().createNode(ImageTrack.class);
        track.setPath(photo.getPath());
        ProjectCompat.addImageTrack(project, track);
        List<SaveDraftResult> saved = new NewDraftExecutor(app).savePhotoDraft("scene1", null, project);

        ActivityController<DraftListActivity> controller = Robolectric.buildActivity(DraftListActivity.class, new Intent());
        controller.get().setTheme(R.style.Theme_Taopai_Taobao);
        DraftListActivity activity = controller.setup().get();
        RecyclerView list = activity.findViewById(R.id.gv_draft_list);
        for (int i = 0; i < 3000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("http://h5.shop.example/taopai/publish.html", next.getData().toString());
        assertEquals(saved.get(0).draftId, next.getStringExtra("draftKey"));
        assertEquals("scene1", next.getStringExtra("biz_scene"));
        assertNotNull((TaopaiParams) next.getSerializableExtra("taopai_enter_param"));
    }

    /** A draft saved again with its pictures swapped, then with one picture, keeps exactly those pictures. */
    @Test
    public void draftSavedAgainKeepsItsPicturesInTheirNewOrder() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        NewDraftExecutor drafts = new NewDraftExecutor(app);
        Project project = new Project(720, 1280);
        for (String name : new String[]{"a", "b"}) {
            File photo = new File(app.getCacheDir(), name + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(name.getBytes("UTF-8"));
            }
            ImageTrack track = project.getDocument().createNode(ImageTrack.class);
            track.setPath(photo.getPath());
            ProjectCompat.addImageTrack(project, track);
        }
        String id = drafts.savePhotoDraft("scene1", null, project).get(0).draftId;

        Project swapped = new Project(720, 1280);
        for (int index : new int[]{1, 0}) {
            ImageTrack track = swapped.getDocument().createNode(ImageTrack.class);
            track.setPath(drafts.getOriginalPhotoPath(index, "scene1", id));
            ProjectCompat.addImageTrack(swapped, track);
        }
        drafts.savePhotoDraft("scene1", id, swapped);
        assertEquals("b", new String(Files.readAllBytes(new File(drafts.getOriginalPhotoPath(0, "scene1", id)).toPath()), "UTF-8"));
        assertEquals("a", new String(Files.readAllBytes(new File(drafts.getOriginalPhotoPath(1, "scene1", id)).toPath()), "UTF-8"));

        ProjectCompat.getImageTrackGroup(swapped).removeChild(ProjectCompat.getImageTrackGroup(swapped).getLastChild());
        drafts.savePhotoDraft("scene1", id, swapped);
        assertNull(drafts.getOriginalPhotoPath(1, "scene1", id));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the holders give as numbers are the ids of the resources the app runs with. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void numberedIdsReadStringAndInflateLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // ResourceIds12 gives these as literals (0x7f0b..., 0x7f04..., 0x7f13...); the running
        // resources must hold the resource of that name under that number.
        assertEquals("Invalid parameters",
                context.getString(ResourceIds12.StringIds.js_api_response_params_invalid));
        View dialog = LayoutInflater.from(context)
                .inflate(ResourceIds12.LayoutIds.document_download_progress_bar, null);
        assertTrue(dialog.findViewById(ResourceIds12.ViewIds.download_progress_bar) instanceof ProgressBar);
        assertTrue(dialog.findViewById(ResourceIds12.ViewIds.download_progress) instanceof TextView);
    }

    @Test
    public void aliasHolderAgreesWithNumberedHolder() {
        // AppResources6 assigns cancel a number in its static block; AppResources11 reads it
        // through R. Both name one string, so both must be one id.
        assertEquals(AppResources6.String.cancel, AppResources11.StringIds.cancel);
        assertEquals("Cancel", RuntimeEnvironment.getApplication().getString(AppResources11.StringIds.cancel));
    }
}

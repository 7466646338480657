package app.filelist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import testsupport.Pages;

@RunWith(RobolectricTestRunner.class)
public class DocGridAdapterTest {

    private static DocEntity doc(String id) throws IOException {
        File thumbnail = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".jpg");
        Files.write(thumbnail.toPath(), new byte[]{1});
        DocEntity doc = new DocEntity();
        doc.setFileID(id);
        doc.setProcessSmallImagePath(thumbnail.getPath());
        return doc;
    }

    @Test
    public void selectionIsNumberedInTheOrderOfTheTaps() throws IOException {
        Pages.init();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<DocEntity> docs = Arrays.asList(doc("a"), doc("b"), doc("c"));
        DocGridAdapter adapter = new DocGridAdapter(activity, docs, true);
        List<String> reported = new ArrayList<>();
        adapter.setOnItemCheckListener((position, entity, checked, total) -> reported.add(String.join(",", checked.keySet()) + "/" + total));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        adapter.setEditState(docs, true, new LinkedHashMap<>());
        layout(grid);

        grid.getChildAt(2).performClick();
        layout(grid);
        grid.getChildAt(0).performClick();
        layout(grid);

        assertEquals(Arrays.asList("c/3", "c,a/3"), reported);
        assertEquals("2", index(grid, 0));
        assertEquals("", index(grid, 1));
        assertEquals("1", index(grid, 2));

        grid.getChildAt(2).performClick(); // unchecking c renumbers a
        layout(grid);
        assertEquals("1", index(grid, 0));
    }

    private static void layout(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
    }

    private static String index(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_index)).getText().toString();
    }
}

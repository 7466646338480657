package testsupport;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.NoScrollViewPager;

/** Holds one home tab as IndexActivity does, with the home views (ids of activity_index) the images tab looks up. */
public class TabHost extends BaseActivity {
    public static Fragment tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.multiCheckBtn, R.id.fileTagImg, R.id.fileShareImg, R.id.filePdfImg, R.id.fileMoreImg}) {
            add(root, new ImageView(this), id);
        }
        for (int id : new int[]{R.id.fileSelectAllBtn, R.id.fileCancelBtn, R.id.fileTitle, R.id.fileTagTv, R.id.fileShareTv, R.id.filePdfTv, R.id.fileMoreTv}) {
            add(root, new TextView(this), id);
        }
        for (int id : new int[]{R.id.fileShareRl, R.id.fileTagRl, R.id.multiRl, R.id.filePdfRl, R.id.fileMoreRl, R.id.indexScanBtn}) {
            add(root, new RelativeLayout(this), id);
        }
        add(root, new LinearLayout(this), R.id.fileBottomLl);
        add(root, new NoScrollViewPager(this), R.id.viewpager);
        add(root, new FrameLayout(this), R.id.index_frameLayout);
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(R.id.index_frameLayout, tab).commitNow();
    }

    private static void add(LinearLayout root, View view, int id) {
        view.setId(id);
        root.addView(view, new LinearLayout.LayoutParams(-1, id == R.id.index_frameLayout ? 1920 : 1));
    }
}

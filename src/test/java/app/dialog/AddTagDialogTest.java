package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.meldenix.scanpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTagDialogTest {

    private EditText tagField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddTagDialog dialog = new AddTagDialog.AddTagDialogBuilder(activity, ButtonType.CONFIRM_ONE_BUTTON)
                .setTitleText("tag").create();
        return dialog.findViewById(R.id.edt);
    }

    @Test
    public void tagIsCutAtTwelveUnitsWithWideCharsCountingTwo() {
        EditText edt = tagField();
        edt.setText("abcdefghij\u6807\u7B7E");
        assertEquals("abcdefghij\u6807", edt.getText().toString());
    }

    @Test
    public void replacingAFullTagIsAllowed() {
        EditText edt = tagField();
        edt.setText("abcdefghijkl");
        edt.getText().replace(0, 12, "xyz");
        assertEquals("xyz", edt.getText().toString());
    }
}

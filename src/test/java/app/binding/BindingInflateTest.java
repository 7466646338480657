package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.meldenix.scanpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
  @Test
  public void inflatesLayoutWithIncludedTitleBar() {
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    ActivityInviteInfoBinding binding = ActivityInviteInfoBinding.inflate(inflater);
    assertNotNull(binding.registerTopBar.backBtn);
    assertEquals(R.id.normalTitle, binding.registerTopBar.titleTv.getId());
  }
}

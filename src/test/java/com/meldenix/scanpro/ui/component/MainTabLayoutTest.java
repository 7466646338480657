package com.meldenix.scanpro.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabLayoutTest {
  @Test
  public void tappingATitleSelectsItsPage() {
    NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
    pager.setAdapter(new PagerAdapter() {
      @Override public int getCount() { return 3; }
      @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
      @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = new View(container.getContext());
        container.addView(view);
        return view;
      }
      @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
      }
    });
    MainTabLayout tabs = new MainTabLayout(RuntimeEnvironment.getApplication());
    tabs.setDataList(Arrays.asList("文档", "图片", "标签"));
    tabs.setupWithViewPager(pager);

    tabs.getTextViewList().get(2).performClick();

    assertEquals(2, pager.getCurrentItem());
    assertTrue(tabs.getTextViewList().get(2).isSelected());
  }
}

package com.meldenix.scanpro.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.meldenix.scanpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tab titles; the selected one is drawn larger and darker. Tapping a title
 * selects that page of the ViewPager it is set up with, and paging selects the title.
 */
public class MainTabLayout extends LinearLayout {
    private final List<View> textViewList = new ArrayList<>();
    private float normalTextSize;
    private float selectTextSize;
    private ViewPager viewPager;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MainTabLayout);
        normalTextSize = array.getDimension(R.styleable.MainTabLayout_tab_normal_textSize, sp(15));
        selectTextSize = array.getDimension(R.styleable.MainTabLayout_tab_select_textSize, sp(17));
        array.recycle();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setDataList(List<String> titles) {
        removeAllViews();
        textViewList.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            MediumBoldTextView textView = new MediumBoldTextView(getContext());
            textView.setText(titles.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                } else {
                    select(index);
                }
            });
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            textViewList.add(textView);
        }
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public List<View> getTextViewList() {
        return textViewList;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < textViewList.size(); i++) {
            MediumBoldTextView textView = (MediumBoldTextView) textViewList.get(i);
            textView.setSelected(i == position);
            textView.setTextColor(i == position ? Color.BLACK : Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? selectTextSize : normalTextSize);
        }
    }
}

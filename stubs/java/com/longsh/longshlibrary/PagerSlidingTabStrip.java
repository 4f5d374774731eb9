package com.longsh.longshlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the PagerSlidingTabStrip fork of com.longsh (not served on Maven Central): a row
 * of title tabs over a ViewPager2. A tap on a tab shows its page; paging moves the indicator line
 * under the tabs and colours the selected title. The page callbacks of the pager are handed on to
 * the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 pager;
    private ViewPager2.OnPageChangeCallback pageChangeListener;
    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorColor = Color.rgb(0xFF, 0x66, 0x00);
    private int underlineColor = Color.TRANSPARENT;
    private float indicatorHeight;
    private float underlineHeight;
    private int textSize;
    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    private boolean indicatorFollowsText = true;
    /** Kept as set; the app's calls give no sign of what it changes, so nothing reads it. */
    private boolean msgToastPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = 2 * density;
        underlineHeight = density;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    }

    /** One tab a title; the pager's page count should match the titles. */
    public void setViewPager(String[] titles, ViewPager2 viewPager) {
        this.pager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        currentPosition = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToTab(position);
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        updateTabStyles(currentPosition);
    }

    public void setOnPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        this.pageChangeListener = listener;
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
            tab.setSelected(i == selected);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                tab.setBackground(null);
            }
        }
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /** Left and right edge of the indicator under one tab. */
    private float[] indicatorEdges(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorFollowsText) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float middle = (left + right) / 2f;
            left = middle - textWidth / 2f;
            right = middle + textWidth / 2f;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        int position = Math.min(currentPosition, count - 1);
        float[] edges = indicatorEdges(position);
        if (currentPositionOffset > 0f && position < count - 1) {
            float[] next = indicatorEdges(position + 1);
            edges[0] += (next[0] - edges[0]) * currentPositionOffset;
            edges[1] += (next[1] - edges[1]) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(edges[0], height - indicatorHeight, edges[1], height, paint);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles(currentPosition);
    }

    /** Background drawable of each tab; 0 for none. */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles(currentPosition);
    }

    public void setIndicatorHeight(float px) {
        this.indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineHeight(float px) {
        this.underlineHeight = px;
        invalidate();
    }

    /** Title size in pixels. */
    public void setTextSize(int px) {
        this.textSize = px;
        updateTabStyles(currentPosition);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles(currentPosition);
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles(currentPosition);
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /** true: the indicator is as wide as the title text; false: as wide as the whole tab. */
    public void setIndicatorinFollowerTv(boolean follow) {
        this.indicatorFollowsText = follow;
        invalidate();
    }

    public void setMsgToastPager(boolean msgToastPager) {
        this.msgToastPager = msgToastPager;
    }
}

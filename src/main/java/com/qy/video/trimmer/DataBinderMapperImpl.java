/*
 * Maps the single layout activity_video_trimmer to VideoTrimmerBinding for the data-binding
 * framework, and answers null or 0 for anything else. getLayoutId resolves the tag
 * layout/activity_video_trimmer_0 to that layout, and the multi-view form accepts only a one-view
 * array, which it hands to the single-view form.
 */
package com.qy.video.trimmer;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mx.brivotor.R;

import databinding.VideoTrimmerBinding;

/**
 * The video trimmer's one binding layout, activity_video_trimmer, for DataBindingUtil.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_ACTIVITY_VIDEO_TRIMMER = "layout/activity_video_trimmer_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_video_trimmer) {
            return new VideoTrimmerBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length == 1) {
            return getDataBinder(component, views[0], layoutId);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_ACTIVITY_VIDEO_TRIMMER.equals(tag) ? R.layout.activity_video_trimmer : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only binding id 0 has a name, _all; every other id gives null.
        return localId == 0 ? "_all" : null;
    }
}

/*
 * Hand-written data-binding class for the trimmer screen. The constructor looks up four views once
 * from the inflated root and keeps them as final fields. The layout declares no variables or
 * observables, so every binding hook does nothing or reports false.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mx.brivotor.R;
import com.qy.video.features.trim.VideoTrimmerView;

/**
 * The views of activity_video_trimmer, found once by id; the layout binds no variables.
 */
public class VideoTrimmerBinding extends ViewDataBinding {
    public final VideoTrimmerView trimmerView;
    public final View settingsLayout;
    public final TextView fpsText;
    public final TextView qualityText;

    public VideoTrimmerBinding(Object bindingComponent, View root) {
        // The final 0 tells the base class that there are no observable fields to track, which is
        // why onFieldChange can never be reached with real work.
        super(bindingComponent, root, 0);
        trimmerView = root.findViewById(R.id.trimmer_view);
        settingsLayout = root.findViewById(R.id.settings_layout);
        fpsText = root.findViewById(R.id.fps_text);
        qualityText = root.findViewById(R.id.quality_text);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}

/*
 * Fragment that only inflates its fixed layout, without attaching it to the container, and has no
 * state or behaviour of its own.
 */
package membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mx.brivotor.R;

/**
 * 会员购买页的普通会员卡片（权益说明）
 */
public class GeneralMemberFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frgmt_general_member, container, false);
    }
}

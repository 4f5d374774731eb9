/*
 * RecyclerView adapter over a caller-owned list of PaymentInfo. Each holder finds its three text
 * views once, and binding copies the title, money and pay time into them. The list reference is
 * kept as given, so the caller must notify the adapter after changing it.
 */
package payrec;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.PaymentInfo;
import com.mx.brivotor.R;

import java.util.List;

/**
 * 支付记录列表：每行显示项目名称、金额和支付时间
 */
public class PayRecAdapter extends RecyclerView.Adapter<PayRecAdapter.PayRecViewHolder> {

    private Activity activity;
    private List<PaymentInfo> list;

    public PayRecAdapter(Activity activity, List<PaymentInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public PayRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_rv_pay_rec, parent, false);
        return new PayRecViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PayRecViewHolder holder, int position) {
        // The position always comes from getItemCount's range, so the list must not shrink without
        // notifying the adapter.
        PaymentInfo info = list.get(position);
        holder.title.setText(info.getTitle());
        holder.money.setText(info.getMoney());
        holder.payTime.setText(info.getPayTime());
    }

    public class PayRecViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView money;
        public TextView payTime;

        public PayRecViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);
            money = v.findViewById(R.id.tv_money);
            payTime = v.findViewById(R.id.tv_pay_time);
        }
    }
}

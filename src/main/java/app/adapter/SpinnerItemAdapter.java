/*
 * Adapts a list of SecurityQu items for a list or spinner view, showing the getQu text of each
 * item in a row inflated from item_sp_qu. Rows are recycled: a ViewHolder stored in the row's tag
 * keeps the TextView lookup, so findViewById runs only once per inflated row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brivotor.R;

import gesture.SecurityQu;

import java.util.List;

/**
 * 自定义适配器类
 */
public class SpinnerItemAdapter extends BaseAdapter {

    private Context context;
    private List<SecurityQu> itemVos;
    private LayoutInflater layoutInflater;

    public SpinnerItemAdapter (Context context, List<SecurityQu> list){
        this.context = context;
        this.itemVos = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemVos.size();
    }

    @Override
    public Object getItem(int position) {
        return itemVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse; otherwise its tag already holds the
        // holder set in this branch.
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_sp_qu, null);

            viewHolder = new ViewHolder();
            viewHolder.quText = (TextView) convertView.findViewById(R.id.tv_qu);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.quText.setText(itemVos.get(position).getQu());

        return convertView;
    }

    public class ViewHolder{
        public TextView quText;
    }
}

/*
 * Builds the two-level album screen. Each row is a titled section that holds its own grid
 * RecyclerView, and that grid is filled by a new LocalAlbumAdapter for the row's AlbumGroup. The
 * group's album type picks the section title. The same type is also passed to the child adapter,
 * which uses it to decide how cells are named and what a tap opens.
 */
package localalbum.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;

import java.util.List;

import album.AlbumGroup;
import album.PicDirectory;

public class AlbumGroupAdapter extends RecyclerView.Adapter<AlbumGroupAdapter.GroupViewHolder> {
    private List<AlbumGroup> list;
    private Activity activity;

    public AlbumGroupAdapter(Activity activity, List<AlbumGroup> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView albumList;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_type_name);
            albumList = itemView.findViewById(R.id.rv_albums);
            // The layout manager and animator are set once per row view. The column count is
            // therefore read from CustomApp when the row is created, and recycled rows keep that
            // value.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, CustomApp.getInstance().getAlbumCoverShowColCount());
            albumList.setLayoutManager(layoutManager);
            // A null item animator turns off change animations inside the nested grid.
            albumList.setItemAnimator(null);
        }
    }


    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        int type = list.get(position).getAlbumType();
        List<PicDirectory> data = list.get(position).getAlbumBeanList();

        // Type 0 is titled with the classify string and type 1 with the more-album string; any
        // other type sets no title. A fresh child adapter is created on each bind.
        if(type==0){
            holder.titleText.setText(R.string.classify);
        }else if(type==1){
            holder.titleText.setText(R.string.more_album);
        }
        LocalAlbumAdapter adapter = new LocalAlbumAdapter(activity, data, type);
        holder.albumList.setAdapter(adapter);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_local_album_grp, parent, false);
        return new GroupViewHolder(view);
    }
}

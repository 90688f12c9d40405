/*
 * Supplies one view per ImageItem to an adapter-backed widget. Each row is inflated from
 * item_contact once, its ImageView is kept in a ViewHolder stored as the view's tag, and every
 * call then sets that image from the item at the requested position.
 */
package mobile.linenumbers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private List<ImageItem> items;
    private Activity activity;

    public ImageAdapter(List<ImageItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and have their ImageView looked up; recycled rows already
        // carry their ViewHolder tag, so findViewById runs once per row view.
        if(convertView == null) {
            convertView = activity.getLayoutInflater()
                .inflate(R.layout.item_contact, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.picture = convertView.findViewById(R.id.iv_avatar111);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        ImageItem imageItem = items.get(position);
        holder.picture.setImageResource(imageItem.getImageResId());
        return convertView;
    }

    static class ViewHolder {
        ImageView picture;
    }
}

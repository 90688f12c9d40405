/*
 * Binds a list of integers to grid cells. Each cell is inflated from item_ovuong unless a recycled
 * view is passed in, and its OVuong draws the number at that position. The list is reloaded from
 * GameState on every notifyDataSetChanged, so game updates reach the grid.
 */
package mobile.linenumbers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class NumberAdapter extends ArrayAdapter<Integer> {
	private Context context;
	private ArrayList<Integer> values;
	
	public NumberAdapter(Context context, int textViewResourceId, List<Integer> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.values =new ArrayList<Integer>(objects);
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		if (rowView == null) 
		rowView = inflater.inflate(R.layout.item_ovuong, null);
		  
		// With an empty list the cell is returned unfilled instead of indexing into the list.
		if (values.size() >0){
			OVuong vuong = rowView.findViewById(R.id.tvOvuong);
			Integer num = values.get(position);
			vuong.showNumber(num);
		}
		return rowView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		this.values = (GameState.getInstance().getNumbers());
		super.notifyDataSetChanged();
	}
}

/*
 * Supplies spinner rows from a string array, using simple_spinner_item for the closed spinner and
 * simple_spinner_dropdown_item for the open list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import festival.mst.allfrmtvdoplyer.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private static int defaultLayout = R.layout.simple_spinner_item;
    private static int dropDownLayout = R.layout.simple_spinner_dropdown_item;

    private Context context;
    private LayoutInflater inflater;
    private SpinnerMode mode;

    public SpinnerAdapter(Context context, String[] objects, SpinnerMode currentMode) {
        super(context, defaultLayout, objects);

        this.context = context;
        this.mode = currentMode;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(dropDownLayout, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(defaultLayout, position, convertView, parent);
    }

    /**
     * Both views share this method. It inflates a new view on every call, ignoring convertView,
     * and puts the string at position into the TextView with the text id. The layout must
     * therefore contain that view, or setText fails with a null pointer.
     */
    public View createItemView(int layout, int position, View convertView, ViewGroup parent){
        View view = inflater.inflate(layout, parent, false);
        TextView textView = view.findViewById(android.support.v4.R.id.text);
        textView.setText(getItem(position));

        return view;
    }

    public enum SpinnerMode{
        FAVORITE,
        FOLDERS,
        VIDEOS
    }
}

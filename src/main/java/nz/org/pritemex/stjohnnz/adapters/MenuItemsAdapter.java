/*
 * Builds the navigation drawer rows from an array of labels. The label text comes from values, but
 * the icon, its visibility and the row colour are chosen only by position in a switch, so
 * reordering the labels array changes which icon sits beside which label. The toggle button in the
 * row layout is hidden for every position the switch handles.
 */
package nz.org.pritemex.stjohnnz.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import nz.org.pritemex.stjohnnz.R;

/**
 * This class is responsible for showing and setting the Menu items used in the Navigation Drawer.
 */
public class MenuItemsAdapter extends ArrayAdapter<String> {

  private Activity context;
  private String[] values;
  private SharedPreferences sharedPreferences;

  public MenuItemsAdapter(Activity context, String[] values) {
    super(context, R.layout.drawer_list_item, values);
    this.context = context;
    this.values = values;
    sharedPreferences = context.getApplicationContext()
        .getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView;
    // A new row is inflated on each call and convertView is ignored, so no view state carries over
    // from one position to another.
    rowView = inflater.inflate(R.layout.drawer_list_item, parent, false);
    // set the title
    TextView titleview = (TextView) rowView.findViewById(R.id.menuItemTV);
    ImageView imageView = (ImageView) rowView.findViewById(R.id.menuIcon);
    CompoundButton toggleButton = (CompoundButton) rowView.findViewById(R.id.toggleBtn);
    titleview.setText(values[position]);

    // Positions 0 to 7 each get their own icon on a white row. Position 8 has no icon and a light
    // grey background. Positions 9 to 13 keep an invisible icon so their text lines up with the
    // rows above. Positions past 13 keep whatever the layout defines.
    switch (position) {
      case 0:
        imageView.setImageResource(R.drawable.ic_menu_home);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 1:
        imageView.setImageResource(R.drawable.ic_menu_donate);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 2:
        imageView.setImageResource(R.drawable.ic_menu_video_icon);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 3:
        imageView.setImageResource(R.drawable.ic_menu_language);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 4:
        imageView.setImageResource(R.drawable.ic_menu_set_number);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 5:
        imageView.setImageResource(R.drawable.ic_menu_about);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 6:
        imageView.setImageResource(R.drawable.ic_menu_asb_and_pritemex);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
      case 7:
        imageView.setImageResource(R.drawable.ic_menu_share);
        imageView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;

      case 8:
        // GONE removes the icon's space, unlike the INVISIBLE used for positions 9 to 13, so this
        // row's text starts further left.
        imageView.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.LTGRAY);
        break;
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
        imageView.setImageResource(R.drawable.ic_menu_share);
        // INVISIBLE keeps the icon's width in the layout, so the label is indented like a row with
        // an icon even though nothing is drawn; the share image set above is never shown.
        imageView.setVisibility(View.INVISIBLE);
        toggleButton.setVisibility(View.GONE);
        rowView.setBackgroundColor(Color.WHITE);
        break;
    }

    return rowView;
  }
}

/*
 * Turns a list of Slide objects into rows of the cpr_row layout. The constructor copies the given
 * list into mData. getView fills each row with the slide number in the light font and the title in
 * the regular font, with the title's first character made bold through HTML markup.
 */
package nz.org.pritemex.stjohnnz.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.models.Slide;

/**
 * Displays a list of CPR instruction steps.
 */
public class CPRProductImageAdapter extends BaseAdapter {
  private Context mContext;
  public ArrayList<Slide> mData;


  public CPRProductImageAdapter(Context context, ArrayList<Slide> data) {
    mContext = context;

    // Copies element by element, so later changes to the caller's list are not seen by the
    // adapter; a null data list throws here.
    mData = new ArrayList<Slide>();
    for (int i = 0; i < data.size(); i++)
      mData.add(data.get(i));
  }

  @Override public int getCount() {
    return mData.size();
  }

  @Override public Slide getItem(int position) {
    return mData.get(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      LayoutInflater layoutInflater;
      layoutInflater = LayoutInflater.from(mContext);
      view = layoutInflater.inflate(R.layout.cpr_row, parent, false);
    }
    TextView name = (TextView) view.findViewById(R.id.rowTitle);
    TextView number = (TextView) view.findViewById(R.id.rowNumber);

    Typeface titleText = Typeface.createFromAsset(mContext.getAssets(),
        "fonts/MyriadPro-Light.otf");

    Typeface bodyText = Typeface.createFromAsset(mContext.getAssets(),
        "fonts/MyriadPro-Regular.otf");
    number.setTypeface(titleText);
    name.setTypeface(bodyText);

    // The title must be at least one character long, or substring(0, 1) throws; for a title
    // "Check" the markup becomes <b>C</b>heck.
    name.setText(Html.fromHtml(
        "<b>" + mData.get(position).title.substring(0, 1) + "</b>" + mData.get(position).title
            .substring(1)));
    number.setText(mData.get(position).number);

    return view;
  }
}

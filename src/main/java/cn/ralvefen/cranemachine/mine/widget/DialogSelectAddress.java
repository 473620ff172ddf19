/*
 * A cascading province, city and district picker built from three ListViews. updateView loads the
 * provinces and clears the other two columns. A province tap fills the cities and clears the
 * districts; a city tap fills its districts; a district tap reports the three names to the
 * listener and dismisses. mProvince and mCity remember the earlier taps, so later columns can be
 * resolved by position.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.utils.AddressParser;

/** Three columns: a province shows its cities, a city its districts, a district ends the choice. */
public class DialogSelectAddress extends Dialog {
    public interface SelectAddressListener {
        void selectAddress(String province, String city, String district);
    }

    /**
     * Index 0 holds provinces, 1 cities and 2 districts; fill addresses a column by this index.
     */
    private final ListView[] mLists = new ListView[3];
    /**
     * Empty until updateView is called; the position of a province tap indexes into this list.
     */
    private List<AddressParser.Province> mProvinces = new ArrayList<>();
    private AddressParser.Province mProvince;
    private AddressParser.City mCity;
    private SelectAddressListener mListener;

    public DialogSelectAddress(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_address);
        mLists[0] = (ListView) findViewById(R.id.province);
        mLists[1] = (ListView) findViewById(R.id.city);
        mLists[2] = (ListView) findViewById(R.id.district);
        mLists[0].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvince = mProvinces.get(position);
                List<String> cities = new ArrayList<>();
                for (AddressParser.City c : mProvince.city) {
                    cities.add(c.name);
                }
                fill(1, cities);
                // Clears the districts, which belonged to the previously chosen city and no longer
                // match.
                fill(2, new ArrayList<String>());
            }
        });
        mLists[1].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position matches mProvince.city because column 1 was built from that
                // list in the same order.
                mCity = mProvince.city.get(position);
                // area is already a list of names, so it goes straight into the column.
                fill(2, mCity.area);
            }
        });
        mLists[2].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the choice is dropped, but the dialog still closes.
                if (mListener != null) {
                    mListener.selectAddress(mProvince.name, mCity.name, mCity.area.get(position));
                }
                dismiss();
            }
        });
    }

    public void setSelectAddressListener(SelectAddressListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the province list and resets all three columns. mProvince and mCity keep their old
     * values until the next taps.
     */
    public void updateView(List<AddressParser.Province> provinces) {
        mProvinces = provinces;
        List<String> names = new ArrayList<>();
        for (AddressParser.Province p : provinces) {
            names.add(p.name);
        }
        fill(0, names);
        fill(1, new ArrayList<String>());
        fill(2, new ArrayList<String>());
    }

    private void fill(int column, List<String> names) {
        // Each call builds a new adapter that replaces the column's contents, so an empty list
        // shows an empty column.
        mLists[column].setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}

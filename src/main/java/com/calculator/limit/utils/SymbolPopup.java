package com.calculator.limit.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calculator.limit.listeners.SymbolSelectedListener;

/**
 * A list of symbols or function names shown at the tapped key. Picking one closes the list and
 * hands the item to the SymbolSelectedListener.
 */
public class SymbolPopup implements AdapterView.OnItemClickListener {

    public final Activity activity;
    public final SymbolSelectedListener listener;
    public final ListView list;
    public final PopupWindow popupWindow;

    /**
     * layoutId is the popup's layout, whose root is the ListView that holds the items.
     */
    public SymbolPopup(Activity activity, int layoutId, SymbolSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        list = (ListView) activity.getLayoutInflater().inflate(layoutId, null);
        list.setOnItemClickListener(this);
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void showSymbols(String[] symbols, View anchor) {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, symbols));
        popupWindow.showAsDropDown(anchor);
    }

    public void showFunctions(String[] functions, View anchor) {
        showSymbols(functions, anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        listener.onSymbolSelected((String) parent.getItemAtPosition(position));
    }
}

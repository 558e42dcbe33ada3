/*
 * Shows a dialog with no title bar that lists one row per entry of the GetIdFromGoodResponse given
 * to newInstance, and reports the outcome to the ItemIdSelectionListener given with it. Both
 * objects travel in the arguments Bundle and become fields in onCreate. The adapter and the click
 * handler read those fields, so onCreate must run before the view is built. The selected flag
 * links the row click to onDismiss.
 */
package com.zennovan.betterone.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodListItem;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.interfaces.ItemIdSelectionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Dialog shown when an item number matches items of several brands: one row per match with the
 * brand logo, brand name and item id. Picking a row reports its item id; closing the dialog
 * without a pick reports dismissed.
 */
public class MultipleItemNoScannerFragment extends DialogFragment {

    @Bind(R.id.listView)
    ListView listView;

    /**
     * Kept in the arguments Bundle, so a dialog recreated after a rotation gets them back in onCreate.
     */
    private GetIdFromGoodResponse ids;
    /**
     * Restored from the arguments together with ids, so it is the object passed to newInstance, or
     * its deserialized copy after recreation.
     */
    private ItemIdSelectionListener listener;
    /**
     * Only a row click sets this, and a new or recreated instance starts at false, so a dialog
     * restored after a pick would report a dismissal.
     */
    private boolean selected = false;

    /**
     * Passes both values only through arguments, because fields set here would be null in an
     * instance the system recreates.
     */
    public static MultipleItemNoScannerFragment newInstance(GetIdFromGoodResponse ids, ItemIdSelectionListener listener) {
        MultipleItemNoScannerFragment f = new MultipleItemNoScannerFragment();
        Bundle args = new Bundle();
        args.putSerializable("ids", ids);
        args.putSerializable("listener", listener);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ids = (GetIdFromGoodResponse) getArguments().getSerializable("ids");
        listener = (ItemIdSelectionListener) getArguments().getSerializable("listener");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature must be requested before the dialog gets its content, which happens
        // later when the fragment's view is attached, so the title bar is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multiple_item_no, container, false);
        ButterKnife.bind(this, v);
        // ItemAdapter reads ids whenever it is called, so the list shows the ids that onCreate
        // restored.
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flagged before dismiss, so onDismiss does not also report a dismissal.
                selected = true;
                dismiss();
                // The position indexes ids directly, because the adapter shows ids in order;
                // tapping the second row reports ids.get(1).item_id.
                listener.selected(ids.get(position).item_id);
            }
        });
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers back press, a tap outside the dialog and any dismiss not preceded by a row click.
        if (!selected) {
            listener.dismissed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears listView through the generated binder, so the destroyed view tree is not held
        // while the fragment lives on.
        ButterKnife.unbind(this);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, and the click handler ignores it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every view in the row is set below, so a reused row shows no
            // data from its earlier position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiple_item_no, parent, false);
            }
            GetIdFromGoodListItem item = ids.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.brand_name);
            ((TextView) convertView.findViewById(R.id.tv_item_id)).setText(item.item_id);
            ImageLoader.getInstance().displayImage(item.brand_image,
                    (ImageView) convertView.findViewById(R.id.iv_brand), App.brandOptions);
            return convertView;
        }
    }
}

/*
 * Lists the comparison searches kept by ComparisonHandler and lets the user open them again.
 * onCreate copies from ComparisonHandler.getHistory only the handlers whose first call has a known
 * type into the list field, which HistoryAdapter reads directly by position. The right-hand title
 * text clears both the stored history and that copy. Each row describes a handler's first call by
 * title, source label and time, together with the person's name and image. Its buttons rerun the
 * last call, open the first call's source, or open the person for editing.
 */
package com.zennovan.betterone.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerActivity;
import com.zennovan.betterone.activity.itemlookup.SearchByItemNoScannerActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemBarcodeCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemNoCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithTaobaoUrlCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithUrlCall;
import com.zennovan.betterone.helper.websitemanager.WebsiteManager;
import com.zennovan.betterone.interfaces.Caller;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryActivity extends BaseScannerActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.list)
    ListView listView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Filtered history that HistoryAdapter reads by position; any change to it must be followed by
     * notifyDataSetChanged on the list's adapter.
     */
    ArrayList<ComparisonHandler> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        tvTitle.setText("历史记录");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<>();
        for (ComparisonHandler handler : ComparisonHandler.getHistory()) {
            // Keeps only handlers with at least one call whose first call is not Unknown, so the
            // empty label and row count match the rows that will be bound.
            if (handler.callables.size() > 0 && handler.callables.get(0).type != Caller.CallerType.Unknown) {
                list.add(handler);
            }

        }
        // The adapter reads the list field itself rather than a copy, so the filtered entries
        // above are what it shows.
        listView.setAdapter(new HistoryAdapter(activity));
        // The empty label is visible only when filtering left no handlers.
        if (list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("删除");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and the copy the adapter reads, then redraws and shows
                // the empty label.
                ComparisonHandler.clearHistory();
                list.clear();
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    class HistoryAdapter extends BaseAdapter {
        private static final String TAG = "DraftAdapter";
        private final LayoutInflater mLayoutInflater;
        Context context;


        public HistoryAdapter(Context context) {
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // Inflates with the parent for its layout params but without attaching, and caches the
            // child views in the tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_history, parent, false);
                vh = new ViewHolder();
                vh.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                vh.tvSource = (TextView) convertView.findViewById(R.id.tv_source);
                vh.container = (LinearLayout) convertView.findViewById(R.id.container);
                vh.btnData = (Button) convertView.findViewById(R.id.btn_data);
                vh.btnResult = (Button) convertView.findViewById(R.id.btn_result);
                vh.ivHead = (RoundImageView)convertView.findViewById(R.id.iv_head);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A null entry returns the row without binding it.
            final ComparisonHandler comparisonHandler = list.get(position);
            if(comparisonHandler == null)
                return convertView;
            // Rows are bound from the handler's first call; a handler with no calls gets an empty,
            // transparent row.
            if (comparisonHandler.callables.size() > 0) {
                Caller call = comparisonHandler.callables.get(0);
                String title;
                String source;
                // The first call sets the title and the source label. For Taobao the title falls
                // back to the url when the stored title is empty, and the source is the name of
                // the WebsiteManager matched from that url.
                switch (call.type) {
                    case Taobao:
                        if(!StringUtils.isEmpty(((SearchWithTaobaoUrlCall) call).title))
                            title = ((SearchWithTaobaoUrlCall) call).title;
                        else
                            title = ((SearchWithTaobaoUrlCall) call).url;
                        WebsiteManager websiteManager = WebsiteManager.getManagerFromUrl(((SearchWithTaobaoUrlCall) call).url);
                        source = websiteManager.name;
                        break;
                    case No:
                        title = ((SearchWithItemNoCall) call).itemNo;
                        source = "输入货号";
                        break;
                    case Barcode:
                        title = ((SearchWithItemBarcodeCall) call).itemBarcode;
                        source = "扫描条码";
                        break;
                    case Url:
                        title = ((SearchWithUrlCall) call).url;
                        source = "扫描二条码";
                        break;
                    // Any other call type empties the row and makes it transparent instead of
                    // binding it.
                    default:
                        ((ViewGroup)convertView).removeAllViews();
                        convertView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        return convertView;
                }

                // Formats call.time as epoch milliseconds into an abbreviated month, day, comma,
                // year and 24-hour time, using the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
                Date resultdate = new Date(call.time);
                vh.tvTime.setText(sdf.format(resultdate));
                vh.tvSource.setText(source);
                // Listeners are created again on each bind, so a recycled row acts on the handler
                // it now shows.
                vh.btnResult.setOnClickListener(new ResultClick(comparisonHandler));
                vh.btnData.setOnClickListener(new DataClick(comparisonHandler));
                // The head image and name come from the handler's person, and tapping the image
                // opens that person in EditPersonActivity.
                ImageLoader.getInstance().displayImage(comparisonHandler.getPerson().person_image, vh.ivHead, App.faceOptions);
                vh.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditPersonActivity.startWithPerson(comparisonHandler.getPerson(), activity);
                    }
                });
                vh.tvTitle.setText(title);
                vh.tvDesc.setText(comparisonHandler.getPerson().person_name);
            } else {
                ((ViewGroup) convertView).removeAllViews();
                convertView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            return convertView;
        }

        /**
         * Reruns the most recent call of a handler by calling makeCall on the last element of
         * callables.
         */
        private class ResultClick implements View.OnClickListener {
            ComparisonHandler comparisonHandler;

            public ResultClick(ComparisonHandler comparisonHandler) {
                this.comparisonHandler = comparisonHandler;
            }

            @Override
            public void onClick(View v) {
                if (comparisonHandler.callables.size() > 0) {
                    // Takes index size minus one: with three calls it reruns callables.get(2),
                    // while the row's text describes callables.get(0).
                    Caller call = comparisonHandler.callables.get(comparisonHandler.callables.size() - 1);
                    call.makeCall();
                }
            }
        }

        /**
         * Opens the source of the handler's first call: a Taobao url in the web view, or an item
         * number in SearchByItemNoScannerActivity. Other types do nothing.
         */
        private class DataClick implements View.OnClickListener {
            ComparisonHandler comparisonHandler;

            public DataClick(ComparisonHandler comparisonHandler) {
                this.comparisonHandler = comparisonHandler;
            }

            @Override
            public void onClick(View v) {
                if (comparisonHandler.callables.size() > 0) {
                    Caller call = comparisonHandler.callables.get(0);
                    switch (call.type) {
                        case Taobao:
                            WebViewActivity.startWithUrl(((SearchWithTaobaoUrlCall) call).url, activity);
                            break;
                        case No:
                            SearchByItemNoScannerActivity.start(activity, ((SearchWithItemNoCall) call).itemNo);
                            break;
                        default:
                    }
                }
            }
        }

        /**
         * Holds one row's child views; getView stores it as the row's tag so a recycled row skips
         * the lookups.
         */
        class ViewHolder {
            TextView tvTitle;
            TextView tvSource;
            TextView tvDesc;
            TextView tvTime;
            RoundImageView ivHead;
            Button btnResult;
            Button btnData;
            LinearLayout container;

        }
    }

}

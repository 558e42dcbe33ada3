/*
 * Shows donation records read from the local database in a pull-to-refresh list and lets the user
 * delete one by long-pressing it and confirming. onCreate sets the layout, binds the views through
 * the generated binder, queries DBHelper once and hands the resulting list to the inner adapter.
 * The activity's items field and the adapter's arrayList hold the same list object, so removing an
 * entry through the adapter also changes what getCount and getItem read. A confirmed delete
 * removes the row from the database by child_id, then removes it from the list, then redraws.
 */
package com.zennovan.betterone.activity.donation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.utils.db.DBHelper;
import com.zennovan.betterone.views.PullToRefreshView;

import java.util.ArrayList;

public class DonationChildHistoryActivity extends BaseActivity {

    @Bind(R.id.list_history)
    ListView listView;

    @Bind(R.id.tv_title)
    TextView tv_Title;

    @Bind(R.id.btn_back)
    ImageButton btn_Back;

    @Bind(R.id.history_refresh_view)
    PullToRefreshView pullToRefreshView;

    DBHelper dbHelper;//数据库
    ArrayList<DonationChild> items;//查询结果表
    /**
     * Shared by the long-click and refresh listeners, which read its list and call
     * notifyDataSetChanged on it.
     */
    HistoryAAdapter aAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stilteaser_history);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
        tv_Title.setText("捐衣纪录");
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        dbHelper = new DBHelper(this);
        // The only query in this class; later changes show up only through edits to this in-memory
        // list.
        items = dbHelper.query();
        aAdapter = new HistoryAAdapter(this,items);
        listView.setAdapter(aAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
                         AlertDialog.Builder builder=new AlertDialog.Builder(DonationChildHistoryActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("确定删除该纪录吗？");
                        //积极的选择
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position i is captured at the long press. The database row
                                // is deleted by that item's child_id before the entry leaves the
                                // list, so the id is read while the item is still there. For
                                // example, with three records, confirming on i = 1 deletes the
                                // second record's row, the third record shifts to index 1, and the
                                // list redraws with two rows.
                                dbHelper.delete(aAdapter.arrayList.get(i).child_id);
                                aAdapter.arrayList.remove(i);
                                aAdapter.notifyDataSetChanged();
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });

                        builder.show();


                    // Returning false reports the long press as not consumed.
                    return false;
                }

        });

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The redraw and the end of the header refresh run 1000 ms later on the view's
                // message queue. No new query is made, so the list shows the same in-memory data.
                pullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aAdapter.notifyDataSetChanged();
                        pullToRefreshView.onHeaderRefreshComplete();
                    }
                }, 1000);

            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Same delayed redraw when pulling up from the bottom, except that it ends the
                // footer refresh instead of the header one.
                pullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aAdapter.notifyDataSetChanged();
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);

            }
        });

    }
    /**
     * 跳转该界面的方法
     * @param activity
     */
    public static void startOpen(Activity activity){
        // No extras are put on the intent; the screen builds its content entirely from the
        // database.
        activity.startActivity(new Intent(activity, DonationChildHistoryActivity.class));
    }

    /**
     * Adapter for the history rows; its arrayList is the same object as the activity's items,
     * which getCount and getItem read directly.
     */
    class HistoryAAdapter extends BaseAdapter {
        ArrayList<DonationChild> arrayList;
        LayoutInflater inflater;
        Context context;
        public HistoryAAdapter(Context context, ArrayList<DonationChild> arrayList) {
            this.context=context;
            this.arrayList=arrayList;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so the ids of later rows shift down by one
            // after a deletion.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {//没有可重复利用的视图时，加载histor_item布局并创建ViewHolder
                // Inflated with a null parent, so the layout params on the root of histor_item are
                // not applied to the row.
                convertView = inflater.inflate(R.layout.histor_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.inf_tv1);
                viewHolder.tv_gender = (TextView) convertView.findViewById(R.id.inf_tv2);
                viewHolder.tv_zip_code = (TextView) convertView.findViewById(R.id.inf_tv4);
                viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.inf_tv5);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.inf_tv6);
                convertView.setTag(viewHolder);//标记该类，即viewHolder
            } else {//当convertView不为空时，直接拿来利用
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //将当前位置的数据填充到视图中
            DonationChild bean = (DonationChild)getItem(position);
            viewHolder.tv_name.setText(bean.name);
            viewHolder.tv_gender.setText(bean.gender);
            viewHolder.tv_zip_code.setText(bean.zip_code);
            viewHolder.tv_contact.setText(bean.contact);
            viewHolder.tv_address.setText(bean.address);
            return convertView;
        }


        /**
         * Caches one row's five text views on the row's tag, so recycled rows skip the
         * findViewById lookups.
         */
        class ViewHolder {
            TextView			tv_name;
            TextView			tv_gender;
            TextView      tv_zip_code;
            TextView      tv_contact;
            TextView      tv_address;
        }
    }

}
